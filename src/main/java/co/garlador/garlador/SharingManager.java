package co.garlador.garlador;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Makes shares. On its own thread a share gets this user's referral code (user id and a new share
 * id), the recording's gif (or the fallback image) uploaded as its media, and its link: the link
 * base's host and path, the share's own path, query and fragment, and the referral code as "_m".
 * The share is submitted to the backend and kept; then the share screen (ShareActivity) opens the
 * app chooser (or the mail or messages app) with the message and the link, and its result, with the
 * app picked in the chooser, tells how the share ended.
 */
final class SharingManager {
    static final String EXTRA_SHARE_ID = "EXTRA_SHARE_ID";
    static final String EXTRA_SHARE_INTENT = "EXTRA_SHARE_INTENT";
    private static final String SHARES_KEY = "garlador-shares";
    private static volatile long lastShareTimeMs = 0;

    private enum Target { CHOOSER, MAIL, MESSAGES }

    private final Context appContext;
    private final FrameDecoderProvider provider;
    private final GarladorClient client;
    private final ScreenRecorder recorder;
    private final ReferralCodeParser referralCodeParser;
    private final SharedPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "garlador-share");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<String> selectedShareIds = Collections.synchronizedSet(new HashSet<>());
    private volatile ShareConfig defaultShareConfig = new ShareConfig();
    private volatile ShareResultListener shareResultListener;
    private Future<?> pending;

    SharingManager(@NonNull Context context, @NonNull FrameDecoderProvider provider, @NonNull GarladorClient client,
                   @NonNull ScreenRecorder recorder) {
        this.appContext = context.getApplicationContext();
        this.provider = provider;
        this.client = client;
        this.recorder = recorder;
        this.referralCodeParser = provider.getReferralCodeParser();
        this.preferences = provider.getPreferences();
    }

    /** When the last share ended (its result came back), in milliseconds since the epoch; 0 before. */
    static long lastShareTimeMs() {
        return lastShareTimeMs;
    }

    /**
     * @param screenshot the screenshot share this is, if any: its recording is shared, and the
     *                   time to the share screen is counted from its timestamp
     * @param extras added to the share screen's intent
     */
    void share(@NonNull Activity activity, @Nullable ShareConfig shareConfig, @NonNull Uri baseUrl,
               @Nullable ScreenshotShareTask screenshot, @Nullable Bundle extras) {
        start(activity, shareConfig, baseUrl, screenshot, extras, Target.CHOOSER);
    }

    void shareByMail(@NonNull Activity activity, @Nullable ShareConfig shareConfig, @NonNull Uri baseUrl) {
        start(activity, shareConfig, baseUrl, null, null, Target.MAIL);
    }

    void shareByMessages(@NonNull Activity activity, @Nullable ShareConfig shareConfig, @NonNull Uri baseUrl) {
        start(activity, shareConfig, baseUrl, null, null, Target.MESSAGES);
    }

    private synchronized void start(Activity activity, @Nullable ShareConfig shareConfig, Uri baseUrl,
                                    @Nullable ScreenshotShareTask screenshot, @Nullable Bundle extras, Target target) {
        ImmutableShareConfig config = defaultShareConfig.mergeWith(shareConfig);
        if (screenshot != null) {
            config.recordingId = ScreenshotShareTask.RECORDING_ID;
        }
        long startNanos = screenshot != null ? screenshot.timestamp : System.nanoTime();
        Logger.log("share", config);
        pending = worker.submit(() -> prepare(activity, config, baseUrl, startNanos, extras, target));
    }

    @WorkerThread
    private void prepare(Activity activity, ImmutableShareConfig config, Uri baseUrl, long startNanos,
                         @Nullable Bundle extras, Target target) {
        Logger.beginActionTrace("share-prepare");
        try {
            client.ensureUserId();
            Share share = config.createShare(new ReferralCode(null, referralCodeParser.newShareId()));
            share.setBaseUrlFromUri(baseUrl);

            byte[] gif = encodeGif(config.getRecordingId());
            byte[] media = gif;
            String mediaType = "image/gif";
            if (gif == null) {
                share.useFallbackGif();
                media = readFallbackImage(config);
                mediaType = config.getFallbackImage() == 0 && config.getFallbackImageAsset() != null
                        ? "image/" + ImageUtils.getFileExtension(config.getFallbackImageAsset()) : "image/png";
            }
            if (media != null) {
                share.setMediaId(client.uploadMedia(media, mediaType));
            }

            Uri link = share.buildShareUrl(baseUrl.getEncodedAuthority(), baseUrl.getEncodedPath());
            Logger.log("link", link);
            share.setSubmitted(client.submitShare(share, link.toString()));
            store(share);
            JsonObject properties = new JsonObject();
            config.writeJson(properties, "share");
            properties.addProperty("share.gif", gif != null);
            client.track("share", properties);

            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            Intent shareIntent = shareIntent(target, config, share, link);
            mainHandler.post(() -> openShareScreen(activity, share.getShareId(), shareIntent, startNanos, extras));
        } catch (RuntimeException e) {
            Logger.logException(e);
        } finally {
            Logger.endTrace();
        }
    }

    private Intent shareIntent(Target target, ImmutableShareConfig config, Share share, Uri link) {
        String text = config.getMessage() + " " + link;
        switch (target) {
            case MAIL:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, config.getModalTitle())
                        .putExtra(Intent.EXTRA_TEXT, text);
            case MESSAGES:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
            default:
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text);
                Intent selected = new Intent(ShareSelectedReceiver.ACTION_SHARE_SELECTED)
                        .setPackage(appContext.getPackageName())
                        .putExtra(EXTRA_SHARE_ID, share.getShareId());
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
                PendingIntent callback = PendingIntent.getBroadcast(appContext, share.getShareId().hashCode(), selected, flags);
                return Intent.createChooser(send, config.getModalTitle(), callback.getIntentSender());
        }
    }

    private synchronized void openShareScreen(Activity activity, String shareId, Intent shareIntent, long startNanos,
                                              @Nullable Bundle extras) {
        if (pending == null || pending.isCancelled()) {
            Logger.log("cancelled", true);
            return;
        }
        pending = null;
        Intent intent = new Intent(activity, ShareActivity.class)
                .putExtra(EXTRA_SHARE_INTENT, shareIntent)
                .putExtra(EXTRA_SHARE_ID, shareId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ShareActivity.endToEndShareMs = (System.nanoTime() - startNanos) / 1_000_000;
        activity.startActivity(intent);
    }

    /** The recording's frames as a gif, or null when it has none. */
    @WorkerThread
    @Nullable
    private byte[] encodeGif(String recordingId) {
        PreviewData preview = recorder.getPreviewData(recordingId);
        Recording recording = recorder.getRecording(recordingId);
        if (preview == null || recording == null) {
            return null;
        }
        List<Bitmap> frames = new ArrayList<>();
        List<Integer> delays = new ArrayList<>();
        for (PreviewFrame frame : preview.getFrames()) {
            Bitmap bitmap = FrameDecoder.decodeFile(frame.path, null);
            if (bitmap != null) {
                frames.add(bitmap);
                delays.add(frame.delayMs);
            }
        }
        if (frames.isEmpty()) {
            return null;
        }
        FrameOverlay overlay = recording.config.getFrameOverlay();
        Bitmap overlayImage = overlay != null ? overlay.load(appContext) : null;
        if (overlayImage != null) {
            Bitmap last = frames.get(frames.size() - 1).copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(last).drawBitmap(overlayImage, null, new Rect(0, 0, last.getWidth(), last.getHeight()), null);
            frames.set(frames.size() - 1, last);
        }
        return GifEncoder.encode(frames, delays, GifSettings.colorTable);
    }

    @WorkerThread
    @Nullable
    private byte[] readFallbackImage(ImmutableShareConfig config) {
        try {
            InputStream in;
            if (config.getFallbackImage() != 0) {
                in = appContext.getResources().openRawResource(config.getFallbackImage());
            } else if (config.getFallbackImageAsset() != null) {
                in = appContext.getAssets().open(config.getFallbackImageAsset());
            } else {
                return null;
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } catch (IOException | RuntimeException e) {
            Logger.logException(e);
            return null;
        }
    }

    /** From the share screen: the share intent's result. */
    void handleShareResult(boolean shared, @Nullable String shareId) {
        lastShareTimeMs = System.currentTimeMillis();
        boolean selected = shareId != null && selectedShareIds.remove(shareId);
        Logger.log("selected", selected);
        ShareResultListener listener = shareResultListener;
        if (listener == null) {
            return;
        }
        if (shared) {
            listener.onShareCompleted(shareId);
        } else if (selected) {
            listener.onSharePossiblyCompleted(shareId);
        } else {
            listener.onShareDismissed(shareId);
        }
    }

    /** From the chooser's callback: the user handed the share to an app. */
    void onShareSelected(@Nullable String shareId, @Nullable String component) {
        Logger.log("shareSelected", component);
        if (shareId != null) {
            selectedShareIds.add(shareId);
        }
    }

    void setShareResultListener(@Nullable ShareResultListener listener) {
        shareResultListener = listener;
    }

    @NonNull
    ShareConfig getDefaultShareConfig() {
        return defaultShareConfig;
    }

    void setDefaultShareConfig(@Nullable ShareConfig config) {
        defaultShareConfig = config != null ? config : new ShareConfig();
    }

    /** Drops a share still being made: its share screen won't open. */
    synchronized void clearPending() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }

    /**
     * The kept shares the filter picks, newest first. With a callback, the backend is asked for the
     * shares' states too, and the callback gets the shares with them on the main thread.
     */
    @NonNull
    List<Share> getShares(@Nullable Garlador$ShareCallback callback, @Nullable Garlador$ShareFilter filter) {
        List<Share> shares = filter(loadShares(), filter);
        if (callback != null) {
            String tag = Listener.callbackTag.get();
            worker.execute(() -> {
                List<Share> remotes = client.fetchShares();
                List<Share> result;
                synchronized (preferences) {
                    List<Share> kept = loadShares();
                    for (Share remote : remotes) {
                        int index = indexOf(kept, remote.getShareId());
                        if (index >= 0) {
                            kept.get(index).setState(remote.getState());
                            kept.get(index).setUpdatedAt(remote.getUpdatedAt());
                        }
                    }
                    saveShares(kept);
                    result = filter(kept, filter);
                }
                Logger.log("callback", tag);
                mainHandler.post(() -> callback.shares(result));
            });
        }
        return shares;
    }

    void deleteShares(@NonNull Garlador$ShareFilter filter) {
        synchronized (preferences) {
            List<Share> kept = loadShares();
            List<Share> remaining = new ArrayList<>();
            for (Share share : kept) {
                if (!filter.matches(share)) {
                    remaining.add(share);
                }
            }
            saveShares(remaining);
        }
    }

    /** Submits the kept shares the backend doesn't have yet. */
    void submitPending() {
        worker.execute(() -> {
            synchronized (preferences) {
                List<Share> kept = loadShares();
                boolean changed = false;
                for (Share share : kept) {
                    if (!share.isSubmitted() && share.getBaseUrl() != null) {
                        Uri base = Uri.parse("https://" + share.getBaseUrl());
                        Uri link = share.buildShareUrl(base.getEncodedAuthority(), base.getEncodedPath());
                        share.setSubmitted(client.submitShare(share, link.toString()));
                        changed |= share.isSubmitted();
                    }
                }
                if (changed) {
                    saveShares(kept);
                }
            }
        });
    }

    private void store(Share share) {
        synchronized (preferences) {
            List<Share> kept = loadShares();
            kept.add(share);
            saveShares(kept);
        }
    }

    @NonNull
    private List<Share> loadShares() {
        List<Share> shares = new ArrayList<>();
        String json = preferences.getString(SHARES_KEY, null);
        if (json == null) {
            return shares;
        }
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                shares.add(provider.getGson().fromJson(element, Share.class));
            }
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
        return shares;
    }

    private void saveShares(List<Share> shares) {
        JsonArray array = new JsonArray();
        for (Share share : shares) {
            array.add(provider.getGson().toJsonTree(share, Share.class));
        }
        preferences.edit().putString(SHARES_KEY, array.toString()).apply();
    }

    private static int indexOf(List<Share> shares, String shareId) {
        for (int i = 0; i < shares.size(); i++) {
            if (shares.get(i).getShareId().equals(shareId)) {
                return i;
            }
        }
        return -1;
    }

    private static List<Share> filter(List<Share> shares, @Nullable Garlador$ShareFilter filter) {
        List<Share> picked = new ArrayList<>();
        for (Share share : shares) {
            if (filter == null || filter.matches(share)) {
                picked.add(share);
            }
        }
        Collections.sort(picked);
        return picked;
    }
}
