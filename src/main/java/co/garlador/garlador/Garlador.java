package co.garlador.garlador;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The main Garlador class.
 */
public class Garlador {
    /**
     * Id of a recording that registerListeners deletes each time a new instance is set up.
     */
    private static final String EXTRA_RECORDING_ID = "co.garlador.garlador.ScreenshotRecordingId";
    final Context appContext;
    @NonNull final Uri baseUrl;

    final ScreenRecorder recorder;
    final SharingManager sharingManager;
    final TrackingClient trackingClient;
    private final GarladorClient client;
    private final ReferralCodeParser referralCodeParser;
    private final LinkHandler linkHandler;
    private final ScreenshotObserver screenshotObserver;
    private final ActivityTracker activityTracker;
    private ReferralCode currentReferralCode;
    private final Object lock = new Object();
    /**
     * Volatile because start() uses double-checked locking: a thread that skips the lock still
     * sees a fully constructed instance.
     */
    private static volatile Garlador instance;

    /**
     * Holds a link that arrived before start(). A later link overwrites it, so only the most
     * recent one is replayed.
     */
    private static Uri pendingDeepLinkUrl;

    /**
     * Read only by the constructor. A request made after start() takes effect only when a new
     * instance is built.
     */
    private static boolean resetIdentityRequested = false;

    /**
     * Runs only from start(), inside the class lock. Any identity reset happens before the client
     * is created, so the client gets the reset DeviceInfo and the cleared parser.
     */
    Garlador(@NonNull Context context, @NonNull String apiKey, @NonNull GarladorConfig config) {
        ApiKeyHolder apiKeyHolder = ApiKeyHolder.create(apiKey);

        appContext = context.getApplicationContext();

        FrameDecoderProvider provider = FrameDecoderProvider.create(appContext);

        SharedPreferences preferences = provider.getPreferences();
        referralCodeParser = provider.getReferralCodeParser();
        DeviceInfo deviceInfo = new DeviceInfo(context);

        // An identity reset was requested through resetIdentity().
        if (resetIdentityRequested) {
            Logger.log("resetId", true);
            deviceInfo.reset();
            referralCodeParser.clear();
            // Cleared so the reset is applied to one construction only.
            resetIdentityRequested = false;
        }

        // A base URL set in the config takes precedence. Otherwise one is built from the API key
        // and the app resources.
        Uri baseUrlFromConfig = config.getBaseUrl();
        if (baseUrlFromConfig != null) {
            baseUrl = baseUrlFromConfig;
        } else {
            baseUrl = ImageUtils.buildDefaultUri(apiKeyHolder.getApiKey(), appContext.getResources());
        }

        // Restores the stored clock offset; 0 when none has been saved.
        long clockOffset = preferences.getLong("garlador-local-time-offset", 0);
        ClockSync.setOffset(clockOffset);

        String packageName = appContext.getPackageName();
        // Kept as "NA" when the package lookup fails.
        String versionName = "NA";
        try {
            versionName = appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        client = provider.createClient(
                apiKeyHolder,
                deviceInfo,
                "https://api.garlador.co",
                packageName,
                versionName,
                config.getWrapperName(),
                config.getWrapperVersion());

        // Shares the config's event listener with the event dispatcher set at the end. Both get
        // null when the config has none.
        linkHandler = new LinkHandler(referralCodeParser, preferences, config.getEventListener());
        client.setListener(linkHandler);
        Logger.setClient(client);
        trackingClient = provider.getTrackingClient();
        provider.init();
        recorder = provider.getRecorder();
        sharingManager = provider.getSharingManager();

        // Created here but started only in registerListeners.
        screenshotObserver = new ScreenshotObserver(appContext, new GarladorHandle(this));
        client.setObserver(screenshotObserver);
        activityTracker = provider.getActivityTracker(appContext, baseUrl);

        // The cast assumes the application context is the Application object. The callbacks stay
        // registered for the life of the process.
        LifecycleCallbacks callbacks = new LifecycleCallbacks(activityTracker);
        ((Application) appContext).registerActivityLifecycleCallbacks(callbacks);

        // Forward the lifecycle events of an activity that is already running
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // No saved state is available, so null is passed. The three calls follow the order the
            // system uses for create, start and resume.
            callbacks.onActivityCreated(activity, null);
            callbacks.onActivityStarted(activity);
            callbacks.onActivityResumed(activity);
        }

        // Report the app version.
        String appVersion = getAppVersionName(context);
        // The version is reported only when the package lookup succeeds.
        if (appVersion != null) {
            VersionReporter.report(appVersion);
        }

        // The share-selected receiver is registered only on API 22 and up. Below that, no
        // selection broadcast is received.
        if (Build.VERSION.SDK_INT >= 22) {
            ShareSelectedReceiver shareSelectedReceiver = new ShareSelectedReceiver(sharingManager);
            appContext.registerReceiver(
                shareSelectedReceiver,
                new IntentFilter("co.garlador.garlador.IntentSelectedReceiver.ACTION_SHARE_SELECTED")
            );
        }

        provider.getEventDispatcher().setListener(config.getEventListener());
    }

    /**
     * Returns null instead of throwing when the app's own package cannot be found.
     */
    @Nullable
    private String getAppVersionName(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }


    /**
     * Called once, by the thread that built the instance, after construction and outside the class
     * lock. It must not run twice, since each call starts the observer again and replaces the
     * listeners.
     */
    private void registerListeners() {
        screenshotObserver.start();
        client.setScreenshotStartListener(new ScreenshotStartListener(this));
        sharingManager.setShareResultListener(new ShareResultListener(this));
        recorder.deleteRecording(EXTRA_RECORDING_ID);
    }

    /**
     * Get the Garlador instance.
     */
    @Nullable
    @Keep
    public static Garlador getInstance() {
        return instance;
    }

    /**
     * Handles a deep link. If Garlador has not been started yet, the link is saved and handled
     * on start.
     *
     * @param url the link to handle
     * @return true if the link was handled as a Garlador link
     */
    @Keep
    public static boolean handleDeepLink(@Nullable Uri url) {
        // Returns true only when the link parses against baseUrl. Every path, including
        // exceptions, ends the trace in finally. A RuntimeException is logged and reported as
        // false.
        Logger.beginActionTrace("handle-deep-link");
        try {
            // A null link is logged and dropped, not saved for later.
            if (url == null) {
                Logger.log("url", (String) null);
                return false;
            }

            Garlador mc = getInstance();
            if (mc == null) {
                // Stored for start() to replay; false is returned because the link has not been
                // handled yet.
                pendingDeepLinkUrl = url;
                Logger.log("preStart", true);
                Logger.log("Saving pre-start() url for later");
                return false;
            }

            Logger.log("baseUrl", mc.baseUrl);
            ParsedLink parsedLink = ImageUtils.parseLink(mc.baseUrl, url);
            Logger.log("successfulParse", parsedLink != null);
            // parseLink yields null when the link does not belong to baseUrl. Such links are
            // ignored without touching the current referral code.
            if (parsedLink == null) {
                String message = String.format(Locale.ENGLISH, "Ignoring apparently non-Garlador Uri: %s", url.toString());
                return false;
            }

            ReferralCode referralCode = mc.referralCodeParser.parse(parsedLink.referralCode);
            LinkClickedEvent linkClickedEvent = new LinkClickedEvent(Uri.parse(parsedLink.url), referralCode);
            // Set before the tracker and link handler run, so both see the new referral code.
            mc.currentReferralCode = referralCode;

            mc.activityTracker.handleLink(url, /* singleTop = */true);

            mc.linkHandler.handleLinkClicked(linkClickedEvent);
            return true;
        } catch (RuntimeException e) {
            Logger.logException(e);
            return false;
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Initializes the native render thread.
     */
    @Keep
    public static void initRenderThread() {
        JNI.getInstance().initRenderThread();
    }

    /**
     * Tells the native code that rendering is complete.
     */
    @Keep
    public static void notifyRenderComplete() {
        JNI.getInstance().notifyRenderComplete();
    }

    /**
     * Requests an identity reset, which is applied when the Garlador instance is created.
     */
    @Keep
    public static void resetIdentity() {
        resetIdentityRequested = true;
    }

    /**
     * Use if debug logs for the Garlador library is wanted.
     */
    @Keep
    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    /**
     * Start the Garlador library.
     */
    @Keep
    @Nullable
    public static Garlador start(@NonNull Context context, @NonNull String apiKey) {
        return start(context, apiKey, new GarladorConfig());
    }

    /**
     * Start the Garlador library.
     */
    @Keep
    @Nullable
    public static Garlador start(@NonNull Context context, @NonNull String apiKey, @Nullable GarladorConfig config) {
        Logger.setContext(context);
        Logger.beginSetupTrace("start");
        try {
            boolean initializeJustNow = false;
            if (instance == null) {
                synchronized (Garlador.class) {
                    if (instance == null) {
                        // A null config is treated as the default config.
                        if (config == null) {
                            config = new GarladorConfig();
                        }
                        instance = new Garlador(context, apiKey, config);
                        initializeJustNow = true;
                    }
                }

                // Only the thread that created the instance registers listeners. Other threads
                // that raced on the null check skip this.
                if (initializeJustNow) {
                    instance.registerListeners();
                }
            }
            // Checked on every start() call, not only the first, so a link saved before start is
            // replayed once.
            if (pendingDeepLinkUrl != null) {
                Logger.log("preStartupUrl", true);
                Garlador.handleDeepLink(pendingDeepLinkUrl);
                pendingDeepLinkUrl = null;
            }
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
        return instance;
    }

    /**
     * Submits debug data.
     * @param message optional message to submit with the data.
     */
    @Keep
    public static void submitDebugData(@Nullable String message) {
        Logger.submit(message);
    }

    @NonNull
    Context getContext() {
        return appContext;
    }

    /**
     * Recording is paused before the share begins. A RuntimeException from either step is logged,
     * not thrown to the caller.
     */
    void shareInternal(@NonNull Activity activity, @Nullable ShareConfig shareConfig, @Nullable Bundle bicycleData) {
        Logger.beginTrace("share");
        try {
            recorder.pause();
            sharingManager.share(activity, shareConfig, baseUrl, null, bicycleData);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Captures a frame of the supplied View.
     *
     * @param view the View to be captured.
     */

    @Keep
    public void captureFrame(@Nullable View view) {
        captureFrame(view, null, false);
    }

    /**
     * Captures a frame of the supplied View, using the given {@link RecordingConfig}
     * instead of the default config.
     *
     * @param view the View to be captured.
     */
    @Keep
    public void captureFrame(@Nullable View view, @Nullable RecordingConfig config) {
        captureFrame(view, config, false);
    }

    /**
     * Captures a frame of the supplied View, using the given {@link RecordingConfig}
     * instead of the default config.
     *
     * @param view the View to be captured
     */
    @Keep
    public void captureFrame(@Nullable View view, @Nullable RecordingConfig config, boolean clear) {
        // Below API 18 this only logs and returns. The same gate is repeated in the other
        // recording methods.
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return;
        }

        Logger.beginFrameTrace("capture-frame");
        try {
            recorder.captureFrame(view, config, clear);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Deletes a recording.
     *
     * @param recordingId the id of the recording
     */
    @Keep
    public void deleteRecording(@Nullable String recordingId) {
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return;
        }

        Logger.beginTrace("recording-delete");
        try {
            recorder.deleteRecording(recordingId);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Deletes all shares matching the given filter
     */
    @Keep
    public void deleteShares(@NonNull Garlador$ShareFilter filter) {
        Logger.beginTrace("shares-delete");
        try {
            sharingManager.deleteShares(filter);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * @return a <code>RecordingConfig</code> with the default settings for recording.
     *
     * @see #startRecording(View)
     */
    @Keep
    @NonNull
    public RecordingConfig getDefaultRecordingConfig() {
        return recorder.getDefaultRecordingConfig();
    }

    /**
     * @return a <code>ShareConfig</code> with default settings for sharing.
     *
     * @see #share(Activity)
     * @see #share(Activity, ShareConfig)
     * @see #shareScreenshot(Activity, View)
     * @see #shareScreenshot(Activity, View, RecordingConfig, ShareConfig)
     */
    @Keep
    @NonNull
    public ShareConfig getDefaultShareConfig() {
        return sharingManager.getDefaultShareConfig();
    }

    /**
     * Read how fast the gif should be played.
     *
     * @param recordingId the id of the recording
     * @return how fast the gif should be played, in frames per seconds
     */
    @Keep
    public int getFrameRate(@Nullable String recordingId) {
        Logger.beginTrace("get-frame-rate");
        try {
            // A null recordingId is passed through to the recorder unchanged.
            return recorder.getFrameRate(recordingId);
        } catch (RuntimeException e) {
            Logger.logException(e);
            // On error this returns 10 frames per second instead of -1, unlike the other recording
            // getters.
            return 10;
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Read how many frames the gif contain.
     *
     * @param recordingId the id of the recording
     * @return how many frames the gif contain, or -1 if the recording isn't found
     */
    @Keep
    public int getNumberOfFrames(@Nullable String recordingId) {
        Logger.beginTrace("recording-get-number-of-frames");
        try {
            Recording recording = recorder.getRecording(recordingId);
            // A missing recording gives -1, the same as an exception, so callers cannot tell the
            // two apart.
            if (recording == null) {
                Logger.log("recordingId", recordingId);
                return -1;
            }
            Logger.log("recording", recording);
            return recording.getNumberOfFrames();
        } catch (RuntimeException e) {
            Logger.logException(e);
            return -1;
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Gets the preview data of a recording.
     *
     * @param recordingId the id of the recording
     * @return {@link PreviewData} for the recording, or null if it isn't available.
     */
    @Keep
    @Nullable
    public PreviewData getPreviewDataForRecording(@Nullable String recordingId) {
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return null;
        }

        Logger.beginTrace("preview");
        try {
            return recorder.getPreviewData(recordingId);
        } catch (RuntimeException e) {
            Logger.logException(e);
            return null;
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Get score for a recording.
     * <p>
     * This score corresponds to the score which
     * {@link #registerScoreChange(int)} is adding to.
     * </p>
     *
     * @param recordingId the id of the recording
     * @return current score for the supplied recordingId, or -1 on errors
     *
     */
    @Keep
    public int getRecordingScore(@Nullable String recordingId) {
        Logger.beginTrace("recording-get-score");
        try {
            // Same lookup as getNumberOfFrames: -1 covers both a missing recording and an
            // exception.
            Recording recording = recorder.getRecording(recordingId);
            if (recording == null) {
                Logger.log("recordingId", recordingId);
                return -1;
            }
            Logger.log("recording", recording);
            return recording.getScore();
        } catch (RuntimeException e) {
            Logger.logException(e);
            return -1;
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Retrieve shares and pass them to the given <code>callback</code>.
     *
     * @param callback called with the retrieved shares.
     * @return possible shares found already.
     */
    @Keep
    @NonNull
    public List<Share> getShares(@Nullable Garlador$ShareCallback callback) {
        return getShares(callback, null);
    }

    /**
     * Retrieve shares matching the given <code>filter</code> and pass them to the given
     * <code>callback</code>.
     *
     * @param callback called with the retrieved shares.
     * @param filter the filter the shares must match.
     * @return possible shares found already, or an empty list on errors.
     */
    @Keep
    @NonNull
    public List<Share> getShares(@Nullable Garlador$ShareCallback callback, @Nullable Garlador$ShareFilter filter) {
        Logger.beginTrace("shares-get");
        try {
            if (callback != null) {
                // The tag is set only when a callback is given, and before the sharing manager
                // runs.
                Listener.callbackTag.set(ImageUtils.describe("ShareCallback"));
            }
            return sharingManager.getShares(callback, filter);
        } catch (RuntimeException e) {
            Logger.logException(e);
            // On error the caller gets an empty, immutable list, never null.
            return Collections.emptyList();
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Pauses recording.
     * <p>
     * <b>NB:</b> This method has <b>no effect</b> on API levels below <b>18</b>
     * (Android 4.3 <i>Jelly Bean</i>).
     * </p>
     */
    @Keep
    public void pauseRecording() {
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return;
        }

        Logger.beginTrace("recording-pause");
        try {
            recorder.pause();
            // Pending shares are cleared only from API 26 up. Below that, only the recorder is
            // paused.
            if (Build.VERSION.SDK_INT > 25) {
                sharingManager.clearPending();
            }
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Adds one score point to the current gif session.
     */
    @Keep
    public void registerScoreChange() {
        registerScoreChange(1);
    }

    /**
     * Adds <code>delta</code> score points to the current gif session.
     *
     * @param delta the score deltas in whole numbers, e.g. '1' and '-1'
     */
    @Keep
    public void registerScoreChange(int delta) {
        Logger.beginFrameTrace("register-score-change");
        try {
            Logger.log("delta", delta);
            recorder.registerScoreChange(delta);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * <p>
     * A convenience method which calls {@link #renderPreviewOfGif(String)} with an empty string.
     * </p>
     *
     * @return a GifImageView, or null in case a preview isn't available.
     */
    @Keep
    @Nullable
    public GifImageView renderPreviewOfGif() {
        return renderPreviewOfGif("");
    }

    /**
     * Pauses recording and renders a preview of the recorded gif.
     *
     * @return {@link GifImageView} for putting in the layout in the view hierarchy, or null in case
     * the recording isn't ready yet.
     */
    @TargetApi(18)
    @Keep
    @Nullable
    public GifImageView renderPreviewOfGif(@Nullable String recordingId) {
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return null;
        }

        Logger.beginTrace("preview-view");
        try {
            // Pausing first means the preview is built from a recording that is no longer growing.
            // This nests its own trace inside this one.
            pauseRecording();
            PreviewData previewData = recorder.getPreviewData(recordingId);
            // Null when no preview data exists yet for the recording.
            return previewData == null ? null : GifImageView.create(appContext, previewData);
        } catch (RuntimeException e) {
            Logger.logException(e);
            return null;
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Determines how the pixels shown on the screen are captured.
     *
     * @param captureMethod the {@link CaptureMethod} to use.
     */
    @Keep
    public void setCaptureMethod(@NonNull CaptureMethod captureMethod) {
        setCaptureMethod(captureMethod, 0.0);
    }

    /**
     * Determines how the pixels shown on the screen are captured.
     *
     * @param captureMethod the {@link CaptureMethod} to use.
     * @param scaleFactor the capture scale relative to the original resolution.
     */
    @Keep
    public void setCaptureMethod(@NonNull CaptureMethod captureMethod, double scaleFactor) {
        Logger.beginSetupTrace("set-capture-method");

        try {
            Logger.log("method", captureMethod.name());
            Logger.log("scaleFactor", scaleFactor);
            // Applied through a static method, so the setting holds for every recording, not just
            // this instance.
            ScreenRecorder.setCaptureMethod(captureMethod, scaleFactor);

        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }
    /**
     * Overrides default recording configurations with specified values.
     *
     * @param config the new default configurations
     */
    @Keep
    public void setDefaultRecordingConfig(@Nullable RecordingConfig config) {
        // Passing null is forwarded to the recorder as is.
        recorder.setDefaultRecordingConfig(config);
    }

    /**
     * Overrides the default share configurations.
     */
    @Keep
    public void setDefaultShareConfig(@Nullable ShareConfig config) {
        sharingManager.setDefaultShareConfig(config);
    }

    /**
     * Customize the gif color table
     *
     * @param colorTable Uses the gif color table specified
     */
    @Keep
    public void setGifColorTable(@NonNull GifColorTable colorTable) {
        // Stored in a static field, so it applies to every gif encoded after this call.
        GifSettings.colorTable = colorTable;
    }

    /**
     * Sets whether completed recordings are kept.
     *
     * @param keepCompletedRecordings whether completed recordings are kept
     */
    @Keep
    public void setKeepCompletedRecordings(boolean keepCompletedRecordings) {
        recorder.setKeepCompletedRecordings(keepCompletedRecordings);
    }

    /**
     * Sets the {@link Garlador$OnUserIdReceivedListener} that receives the user id.
     */
    @Keep
    public void setOnUserIdReceivedListener(@NonNull Garlador$OnUserIdReceivedListener listener) {
        Logger.beginTrace("get-user-id");
        try {
            // Exceptions from registering the listener are logged, not thrown.
            linkHandler.setUserIdListener(listener);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Share using the default share configuration.
     */
    @Keep
    public void share(@NonNull Activity source) {
        shareInternal(source, null, null);
    }

    /**
     * Share using the supplied <code>shareConfig</code>.
     */
    @Keep
    public void share(@NonNull Activity source, @Nullable ShareConfig shareConfig) {
        shareInternal(source, shareConfig, null);
    }

    /**
     * Captures a screenshot of the supplied <code>target</code> and shares it with the default
     * configurations.
     */
    @Keep
    public void shareScreenshot(@NonNull Activity source, @Nullable View target) {
        shareScreenshot(source, target, null, null);
    }

    /**
     * <p>
     * Captures a screenshot of the supplied <code>target</code> and shares it with the specified
     * <code>shareConfig</code>. Below API 18 this only shares.
     * </p>
     */
    @Keep
    public void shareScreenshot(
        @NonNull final Activity source,
        @Nullable View target,
        @Nullable RecordingConfig recordingConfig,
        @Nullable final ShareConfig shareConfig
    ) {
        Logger.beginActionTrace("share-screenshot");
        try {
            // Below API 18 this falls back to a plain share; the target and recording config are
            // ignored.
            if (Build.VERSION.SDK_INT < 18) {
                share(source, shareConfig);
                return;
            }
            // Monotonic timestamp taken before the capture is queued. It is handed to the share
            // task with the configs and the source activity.
            long timestamp = System.nanoTime();
            recorder.captureScreenshot(
                new ScreenshotShareTask (
                    this,
                    timestamp, recordingConfig, target, shareConfig, source
                )
            );
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Share by mail.
     */
    @Keep
    public void shareToMail(@NonNull Activity source) {
        shareToMail(source, null);
    }

    /**
     * Share by mail.
     */
    @Keep
    public void shareToMail(@NonNull Activity source, @Nullable ShareConfig shareConfig) {
        Logger.beginTrace("share");
        try {
            // Like shareInternal, recording is paused before the mail share is started.
            recorder.pause();
            sharingManager.shareByMail(source, shareConfig, baseUrl);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Share by messages.
     */
    @Keep
    public void shareToMessages(@NonNull Activity source) {
        shareToMessages(source, null);
    }

    /**
     * Share by messages.
     */
    @Keep
    public void shareToMessages(@NonNull Activity source, @Nullable ShareConfig shareConfig) {
        Logger.beginTrace("share");
        try {
            // Recording is paused before the messages share is started.
            recorder.pause();
            sharingManager.shareByMessages(source, shareConfig, baseUrl);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * <p>
     * Starts to record frames from the supplied target view, using the default recording config.
     * </p>
     * <p>
     * <b>NB:</b> This method has <b>no effect</b> on API levels below <b>18</b>
     * (Android 4.3 <i>Jelly Bean</i>).
     * </p>
     * <p>
     * To stop recording, see {@link #stopRecording()}.
     * </p>
     *
     * @param target the view to record
     */
    @Keep
    public void startRecording(@Nullable View target) {
        startRecording(target, null);
    }

    /**
     * <p>
     * Starts to record frames from the supplied target view, using the supplied recording config.
     * </p>
     * <p>
     * <b>NB:</b> This method has <b>no effect</b> on API levels below <b>18</b>
     * (Android 4.3 <i>Jelly Bean</i>).
     * </p>
     * <p>
     * To stop recording, see {@link #stopRecording()}.
     * </p>
     *
     * @param target the view to record
     * @param config the preferred config for the recording
     */
    @Keep
    public void startRecording(@Nullable View target, @Nullable RecordingConfig config) {
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return;
        }

        Logger.beginTrace("recording-start");
        try {
            // Null target and config are passed through to the recorder.
            recorder.startRecording(target, config);
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * Stops the recording.
     * <p>
     * <b>NB:</b> This method has <b>no effect</b> on API levels below <b>18</b>
     * (Android 4.3 <i>Jelly Bean</i>).
     * </p>
     */
    @Keep
    public void stopRecording() {
        if (Build.VERSION.SDK_INT < 18) {
            Logger.log("Recording and encoding require at least API 18");
            return;
        }

        Logger.beginTrace("recording-stop");
        try {
            recorder.stop();
            // As in pauseRecording, pending shares are cleared only from API 26 up.
            if (Build.VERSION.SDK_INT > 25) {
                sharingManager.clearPending();
            }
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    /**
     * How the pixels shown on the screen are captured. OPENGLES3 reads them from the GL surface on
     * its render thread, after each frame is rendered (see {@link #initRenderThread()} and
     * {@link #notifyRenderComplete()}); without it, or before the render thread is initialised,
     * the recorded view is drawn into a bitmap.
     */
    @Keep
    public enum CaptureMethod {
        OPENGLES3
    }
}
