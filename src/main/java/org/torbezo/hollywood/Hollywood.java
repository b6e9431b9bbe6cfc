/*
 * Boots the native game engine inside an Android activity and wires platform services around it. A
 * static initializer loads the engine library; onCreate then installs safe-area handling, holds
 * engine init behind a profile-asset copy thread, creates the main-thread handler and a pool of
 * three background threads, and hands service setup to those threads. On low-RAM devices some of
 * that setup waits until the renderer reports its first frame or 15 seconds pass. Static fields
 * hold the activity and handlers so native code can call static methods here, and these assume
 * onCreate has already run. Engine calls are posted to the GL thread; UI work goes through the
 * main handler.
 */
package org.torbezo.hollywood;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

import com.android.unityengine.UnityPIayerNativeActivity;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.garrivo.analytics.GarrivoAnalytics;
import io.garrivo.support.ZendeskBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.torbezo.hollywood.cocosextension.GarladorRenderer;
import org.torbezo.hollywood.cocosextension.LandscapeGLSurfaceView;
import org.torbezo.hollywood.gamepad.GamepadBridge;
import org.torbezo.hollywood.purchase.InappPurchaseManager;
import org.torbezo.hollywood.purchase.billing.HollywoodBillingClient;
import org.torbezo.hollywood.purchase.verification.BillingVerificationManager;

import unnamed.ActivityHelper;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.credentials.CredentialManager;
import androidx.annotation.RequiresApi;

public class Hollywood extends Cocos2dxActivity{

    // Private Static Members
    static public final String TAG = Cocos2dxActivity.class.getSimpleName();
    private static final String SINGULAR_API_KEY = "YOUR_SINGULAR_API_KEY";
    private static final String SINGULAR_API_SECRET = "YOUR_SINGULAR_API_SECRET";

    /**
     * Sets the latch size, the number of threads created in initHandlers and the round-robin
     * modulus, so valid thread indexes are 0 to 2; onCreate uses exactly these three.
     */
    private static final int BACKGROUND_THREAD_COUNT = 3;
    /**
     * Delay between passing new insets to the engine and the follow-up onSafeAreaChanged notice,
     * which is pushed back each time the insets change.
     */
    private static final long SAFE_AREA_SETTLE_DELAY_MS = 500L;
    /**
     * The SharedPreferences file and key are written in onPause and read at the next cold start.
     * The default of true applies when nothing is cached yet, as on a first install.
     */
    private static final String STARTUP_CONFIG_PREFS = "HSStartupConfig";
    private static final String FAST_FIRST_FRAME_KEY = "android_fast_first_frame_enabled";
    private static final boolean FAST_FIRST_FRAME_DEFAULT = true;
    /**
     * Set in onCreate. The static entry points cast it to Hollywood, so they need onCreate to have
     * run first.
     */
    private static Activity sActivity = null;

    /**
     * Created in initHandlers by the thread running onCreate, so it posts to the main looper.
     * getMainHandler returns null until then.
     */
    private static Handler sMainHandler = null;
    public static Handler getMainHandler() { return sMainHandler; }

    // A small pool of dedicated background worker threads, used to run one-off work
    // off the Android main thread. Work submitted through runInBackground() without a
    // specific thread index is spread round-robin across these threads.
    private static List<BackgroundThread> sBackgroundThreads = null;

    // Round-robin cursor for runInBackground(Runnable).
    private static int sNextBackgroundThreadIndex = 0;
    private static MaxAdController sMaxAdController;
    private static TapjoyController sTapjoyController = null;
    private static RemoteConfigController sRemoteConfigController;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static CredentialManager sCredentialManager;
    // Threshold for what counts as a "low RAM device" for deferral purposes: 4.5 GiB, in kB
    // (MemTotal from /proc/meminfo).
    private static final long LOW_RAM_LIMIT_KB = 4_718_592L;
    /**
     * Set by setupLowRamStartup. onCreate calls that before any call to
     * runAfterFirstFrameIfLowRam, including the one initInApps makes later on background thread 2.
     */
    private boolean mLowRamDevice = false;
    // On low-RAM devices, deferred startup work waits until the first frame has been rendered
    // or a 15s fallback timeout has elapsed. On other devices it runs immediately.
    private boolean mDeferredStartupReleased = false;
    private static final long DEFERRED_STARTUP_TIMEOUT_MS = 15_000L;
    // Tasks queued on low-RAM devices until the deferred startup work is released.
    private final List<Runnable> mDeferredStartupTasks = new ArrayList<>();

    /**
     * Request code that onRequestPermissionsResult checks before handling the
     * notification-permission answer itself.
     */
    public static final int REQUEST_POSTNOTIFICATIONS = 10555;


    public native void blockGLResumeGLThread(boolean blocked);
    public native int backgroundUpdateFunctions();
    public native void unblockInAppHandler();
    public native void notificationPermissionInteracted(boolean informed, boolean nativeUpdate);
    public native void onBlockGLResume(boolean blocked);

    /**
     * Tells the engine twice: at once on the caller's thread through onBlockGLResume, then again
     * on the GL thread through blockGLResumeGLThread. It relies on sActivity having been set in
     * onCreate.
     */
    public static void blockGLResume(boolean blocked){

        Hollywood currentContext = ((Hollywood) sActivity);
        currentContext.onBlockGLResume(blocked);
        currentContext.runOnGLThread(() -> currentContext.blockGLResumeGLThread(blocked));

    }

    // Native Content
    public static native String translate(String key);
    public static native void onSafeAreaChanged();
    public static native void onWindowSizeChanged(int width, int height);
    public static native void setPushRegistrationId(String registrationId);
    /**
     * Sends the insets in raw pixels, with the display density from DisplayMetrics passed
     * alongside.
     */
    public static native void setSafeAreaInsets(int leftPx, int topPx, int rightPx, int bottomPx, float density);
    public static native void checkInternetReachabilityResponse(boolean reachable);
    public static native void onFlowOfferReceived(String offerId);

    // Load native lib
    static {
        // Load
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Copies notification extras from the current intent into the engine's key-value store. type
     * and destination are stored only as a pair, and only when a remote message is present. A
     * local message is stored on its own. onNewIntent calls setIntent before this, so getIntent
     * returns the new intent.
     */
    private void checkForPushIdInIntent() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String pushId = extras.getString("remoteNotificationMessage");
            String pushIdLocal = extras.getString("localNotificationMessage");
            if (pushId != null) {
                Cocos2dxHelper.setStringForKey("remoteNotificationMessage", pushId);

                String pushType = extras.getString("type");
                String pushDestination = extras.getString("destination");
                if (pushType != null && pushDestination != null) {
                    Cocos2dxHelper.setStringForKey("type", pushType);
                    Cocos2dxHelper.setStringForKey("destination", pushDestination);
                }

            }
            if (pushIdLocal != null)
                Cocos2dxHelper.setStringForKey("localNotificationMessage", pushIdLocal);
        }
    }

    /**
     * Drops the offer while the activity is stopped. Otherwise it hops to the main thread and from
     * there to the GL thread before calling into the engine.
     */
    public static void onFlowOfferResponseReceived(String offer) {
        if (sActivityRunning) {
            getMainHandler().post(() -> ((Hollywood) getContext()).runOnGLThread(() -> onFlowOfferReceived(offer)));
        }
    }

    // function starts to handle in app purchase initialization
    private void initInApps(){

        // Runs on background thread 2. The isInitialized check means verification setup and
        // billing creation happen once per process, even though onCreate can run again.
        String pId = OpenUDID_manager.getOpenUDID();
        if(!HollywoodBillingClient.isInitialized()) {
            // First time use. Set necessary params
            BillingVerificationManager.setup("HW", getPackageName(), pId);
            HollywoodBillingClient.createInstance(this).onCreate();

            // fetch Google Play ad id
            runAfterFirstFrameIfLowRam(this::updateAdvertisingId, 2);
        }
    }

    /**
     * getAdvertisingIdInfo blocks, so this runs on a background thread, and only the preference
     * write is posted back to the main thread. With an id of "1a2b-3c4d", "1a2b3c4d" is saved as
     * IFA and the undashed form is not used for purchases: the purchase manager gets "1a2b-3c4d".
     * Any failure, including a null id, leaves both untouched.
     */
    private void updateAdvertisingId(){
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            String advertId = null;
            if (advertisingIdInfo != null) {
                advertId = advertisingIdInfo.getId();
            }
            if(advertId != null) {
                String actualId = advertId;

                // Save it to SharedPreferences
                getMainHandler().post(() -> {
                    // Preference file named after this class's simple name, "Hollywood".
                    SharedPreferences preferences = getContext().getSharedPreferences(Hollywood.class.getSimpleName(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    String formattedId = actualId.replaceAll("-", "");
                    editor.putString("IFA", formattedId);
                    editor.apply();
                    InappPurchaseManager.setGoogleAdId(actualId);
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on background thread 1, deferred on low-RAM devices. init must come before the
     * availability check and the automatic sign-in.
     */
    private void initGoogleGames(){
        GoogleGamesController controller = GoogleGamesController.get();
        controller.init(this);

        // Check if Google Play Services are available
        controller.checkIfGooglePlayServicesAvailable(this);

        // Google Auto Sign In
        controller.signIn(this);
    }

    /**
     * Runs on thread 1 at every onResume to recheck Play Services availability.
     */
    private void checkGoogleGamesConnection(){
        // Check if Google Play Services are available
        GoogleGamesController controller = GoogleGamesController.get();
        controller.checkIfGooglePlayServicesAvailable(this);
    }

    /**
     * The token is fetched only while shouldRefreshPushToken is true, which it is by default on
     * first run. The flag is cleared only after a token has been passed on, so a failed fetch is
     * retried at the next launch. The push-extras check runs either way.
     */
    private void setupFirebaseMessaging() {
        if(Cocos2dxHelper.getBoolForKey("shouldRefreshPushToken", true)){
            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    try {
                        // Get new FCM registration token
                        String token = task.getResult();
                        setNotificationRegistrationId(token);
                        Cocos2dxHelper.setBoolForKey("shouldRefreshPushToken", false);
                    } catch (Exception ex) {
                        CrashReporter.log("Error while fetching the firebase token - " + ex.getMessage());
                    }
                });
            }
            catch (Exception e){
                CrashReporter.log("FirebaseMessaging - FirebaseApp not initialized - " + e.getMessage());
            }
        }
        checkForPushIdInIntent();
    }

    /**
     * Stores the id through FCMHelper, then hands it to the engine on the GL thread.
     */
    public void setNotificationRegistrationId(String notificationRegId) {
        FCMHelper.storeRegistrationId(notificationRegId);
        runOnGLThread(() -> setPushRegistrationId(notificationRegId));
    }

    /// Quit Game Dialog
    public static void showQuitGameDialog(){
        Hollywood.getMainHandler().post(() -> {
            if(!sActivityRunning){
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_DeviceDefault_Dialog));
            alertDialogBuilder.setMessage(translate("Do you want to exit Hollywood Story?"));
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setNegativeButton(translate("Cancel"), (dialog, id) -> {
                dialog.cancel();
            });
            alertDialogBuilder.setPositiveButton(translate("QUIT"), (dialog, id) -> ((Cocos2dxActivity)sActivity).runOnGLThread(() -> {
                sActivity.finish();
                System.exit(0);
            }));
            try {
                AlertDialog alertDialog = alertDialogBuilder.create();
                GamepadBridge.attachTo(alertDialog);
                alertDialog.show();
            } catch (WindowManager.BadTokenException ex) {
                // The activity window is no longer valid for showing the dialog
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Counts a connection that is still being set up as reachable. No active network gives false.
     */
    public static boolean isInternetReachable(){
        Context context = Cocos2dxActivity.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if(info == null)
            return false;
        else{
            return info.isConnectedOrConnecting();
        }
    }

    public static boolean isNonGoogleStoreBuild() {
        return false;
    }

    /**
     * Targets app_webview/GPUCache next to the files directory under the app's data directory. Any
     * exception is ignored.
     */
    private void clearGLCache(){
        try {
            String rootPath = Cocos2dxActivity.getContext().getFilesDir().getParent();

            File directory = new File(rootPath + "/app_webview/GPUCache");

            directory.delete();
        }catch (Exception e){}
    }

    /**
     * Returns 1 on any failure. That equals the default for lastProfilesVersion in
     * updateProfileAssetsIfNeeded, so a failed lookup with no stored version skips the asset copy.
     */
    public static int getBuildNumber() {
        Context context = Cocos2dxActivity.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Returns a fixed text instead of throwing when the package lookup fails.
     */
    public static String getBundleVersion() {
        Context context = Cocos2dxActivity.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Version not found";
        }
    }

    public static String getGoogleClientId() {
        return Cocos2dxActivity.getContext().getString(R.string.google_client_id);
    }

    /**
     * Region code from the default locale only, not from SIM or network data.
     */
    public static String getCountryCode(){
        final Locale currentLocale = Locale.getDefault();
        return currentLocale.getCountry();
    }

    /**
     * Immersive-sticky fullscreen flags on the GL view. onCreate sets them and
     * onWindowFocusChanged sets them again whenever focus returns.
     */
    private void hideVirtualButtons() {
        mGLSurfaceView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The system low-RAM flag wins first. If it is not set, MemTotal from /proc/meminfo decides.
     * "MemTotal: 3915180 kB" gives 3915180, which is at or below 4718592, so true; 5800000 gives
     * false. A missing line or a parse error gives false.
     */
    private boolean detectLowRamDevice() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.isLowRamDevice()) {
            return true;
        }
        // The num here (4,718,592) is 4.5gb
        // 1gb = 1,048,576, so, 4.5 * 1,048,576 = 4,718,592
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Strips every non-digit, including the "kB" suffix and the spacing, before
                    // parsing.
                    long memTotalKb = Long.parseLong(line.replaceAll("[^0-9]", ""));
                    return memTotalKb > 0 && memTotalKb <= LOW_RAM_LIMIT_KB;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Only the first call does anything, whether it comes from the first_frame event or the
     * 15-second timeout; later calls return at once. Runs on the main thread, and each queued task
     * only posts its work to a background thread.
     */
    private void releaseDeferredStartupTasks(String reason) {
        if (mDeferredStartupReleased) {
            return;
        }
        mDeferredStartupReleased = true;
        CrashReporter.log("Deferred startup tasks released - " + reason);
        for (Runnable task : mDeferredStartupTasks) {
            task.run();
        }
        mDeferredStartupTasks.clear();
    }

    /**
     * Off low-RAM devices the task goes straight to its thread. On low-RAM devices the released
     * check and the queueing are posted to the main thread, where release also runs, so a task
     * can't be added after the list was drained. This matters because initInApps calls this from a
     * background thread.
     */
    private void runAfterFirstFrameIfLowRam(Runnable task, int threadIndex) {
        if (!mLowRamDevice) {
            runInBackground(task, threadIndex);
            return;
        }
        getMainHandler().post(() -> {
            if (mDeferredStartupReleased) {
                runInBackground(task, threadIndex);
            } else {
                mDeferredStartupTasks.add(() -> runInBackground(task, threadIndex));
            }
        });
    }

    /**
     * An index of -1 always falls through to round-robin selection.
     */
    public static void runInBackground(Runnable task) {
        runInBackground(task, -1);
    }

    /**
     * Out-of-range indexes use the cursor. With the cursor at 2, the task goes to thread 2 and the
     * cursor wraps to 0. Before initHandlers has built the pool, the task does not run at all. A
     * thread whose handler is still null runs the task on the caller's thread instead.
     */
    public static void runInBackground(Runnable task, int threadIndex) {
        if (threadIndex < 0 || BACKGROUND_THREAD_COUNT <= threadIndex) {
            // Round-robin instead of always picking a fixed thread - two tasks only serialize
            // against each other if they're assigned to the same thread, which per-call
            // round-robin makes less likely than a purely fixed per-task assignment would.
            threadIndex = sNextBackgroundThreadIndex;
            sNextBackgroundThreadIndex = (sNextBackgroundThreadIndex + 1) % BACKGROUND_THREAD_COUNT;
        }
        if(sBackgroundThreads != null)
        {
            Handler handler = sBackgroundThreads.get(threadIndex).getHandler();
            if (handler != null) {
                handler.post(task);
            } else {
                task.run();  // Fallback
            }
        }
    }

    /**
     * Must run before the first runAfterFirstFrameIfLowRam call. On low-RAM devices it arms the
     * 15-second main-thread timeout; otherwise it marks deferred work as released, so nothing is
     * ever queued.
     */
    private void setupLowRamStartup() {
        mLowRamDevice = detectLowRamDevice();
        CrashReporter.setSessionParameter("low_ram_startup", String.valueOf(mLowRamDevice));
        if (mLowRamDevice) {
            getMainHandler().postDelayed(() -> releaseDeferredStartupTasks("timeout"), DEFERRED_STARTUP_TIMEOUT_MS);
        } else {
            mDeferredStartupReleased = true;
        }
    }

    /**
     * Queued first on thread 0, so it finishes before DeviceInfoManager.initialize and Firebase
     * messaging setup, which are queued behind it on that thread.
     */
    private void initCrashReporting() {
        if (!CrashReporter.isInitialized()) {
            CrashReporter.initCrashReporting(getApplicationContext());
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, here the main thread. The latch wait is
     * capped at one second, after which startup goes on even if some threads are not ready.
     */
    private void initHandlers() {
        sMainHandler = new Handler();

        final CountDownLatch latch = new CountDownLatch(BACKGROUND_THREAD_COUNT);
        sBackgroundThreads = new ArrayList<>();
        for (int i = 0; i < BACKGROUND_THREAD_COUNT; i++) {
            BackgroundThread thread = new BackgroundThread("HS-background-" + i, latch);
            sBackgroundThreads.add(thread);
            thread.start();
        }

        try { latch.await(1000, TimeUnit.MILLISECONDS); } catch (Exception ignored) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These two calls come before super.onCreate.
        UnityPIayerNativeActivity.Init(this);
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        // Nothing more to set up when the activity is already finishing.
        if (isFinishing()) return;

        ActivityHelper.setup(this);

        // Pad the content view by the system bar insets and report the combined safe area.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
            Insets sysBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sysBarsInsets.left, sysBarsInsets.top, sysBarsInsets.right, sysBarsInsets.bottom);
            // Black background behind the padded area.
            v.setBackgroundColor(0xff000000);
            // Report the current safe area to the engine.
            Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
            onSafeAreaInsets(Insets.max(cutoutInsets, sysBarsInsets));
            return insets;
        });

        hideVirtualButtons();
        // Record GL startup timings and let the renderer ask whether to present a frame
        // before cold init.
        Cocos2dxRenderer.setGLEventListener(this::onGLEvent);
        Cocos2dxRenderer.setColdInitPolicy(this::presentFrameBeforeColdInit);
        // The back-invoked callback is registered only on API level 36 and above.
        if (Build.VERSION.SDK_INT >= 36) {
            registerBackInvokedCallback();
        }
        // The code version is handed to the helper before Cocos2dxHelper.init.
        int currentBundleVersion = getBuildNumber();
        Cocos2dxHelper.setCodeVersion(currentBundleVersion);
        Cocos2dxHelper.init(this, this);

        // Installs the engine-init gate and starts the asset copy early in onCreate.
        startProfileAssetsUpdate();
        // Workaround to get currentcontext in Native JNI calls
        sActivity = this;
        AnzuBridge.setup(this);

        // We use a shared pool of 3 background threads to run background tasks
        initHandlers();

        // generate openUDID
        OpenUDID_manager.sync();

        GarrivoAnalytics.INSTANCE.initWithActivity(
                this,
                SINGULAR_API_KEY,
                SINGULAR_API_SECRET,
                AnalyticsCollectorSettings.create(this)
        );
        ZendeskBridge.attach(this, this::runOnGLThread);

        // Thread 0 gets crash reporting, device info and Firebase messaging in that order. Thread
        // 1 gets Google Games and thread 2 gets in-app billing; the deferred variants wait for the
        // first frame on low-RAM devices.
        setupLowRamStartup();
        runInBackground(this::initCrashReporting, 0);
        runInBackground(DeviceInfoManager::initialize, 0);
        runAfterFirstFrameIfLowRam(this::setupFirebaseMessaging, 0);
        runAfterFirstFrameIfLowRam(this::initGoogleGames, 1);
        runInBackground(this::initInApps, 2);
        SyriraWrapper.getInstance().startSession(this);

        sMaxAdController = new MaxAdController(this);
        sTapjoyController = new TapjoyController(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Passing null clears the development_build user property.
        mFirebaseAnalytics.setUserProperty("development_build", null);

        sRemoteConfigController = new RemoteConfigController();

        // Receives activity results forwarded from onActivityResult.
        sCallbackManager = CallbackManager.Factory.create();
        sCredentialManager = CredentialManager.create(Cocos2dxActivity.getContext());

        // Delete the WebView GPU cache on startup
        clearGLCache();
        StartupTracker.markStage("activity_created");

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        LandscapeGLSurfaceView glSurfaceView = new LandscapeGLSurfaceView(this);
        // RGB565 color, 16-bit depth, 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Multi-touch is turned off on the GL view.
        glSurfaceView.setMultipleTouchEnabled(false);
        // Lets Garlador capture the GL frames it draws.
        glSurfaceView.setCocos2dxRenderer(new GarladorRenderer());
        return glSurfaceView;
    }

    /**
     * True from onStart to onStop. showQuitGameDialog and onFlowOfferResponseReceived check it
     * before doing anything.
     */
    public static boolean sActivityRunning = false;
    
    @Override
    public void onStart() {
        CrashReporter.log("Hollywood.onStart");
        super.onStart();
        sActivityRunning = true;
    }

    @Override
    public void onStop() {
        CrashReporter.log("Hollywood.onStop");
        sActivityRunning = false;
        SyriraWrapper.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(sMaxAdController != null)
            sMaxAdController.destroy();

        // Billing is torn down only if an instance was created.
        HollywoodBillingClient bc = HollywoodBillingClient.getInstance();
        if (bc != null) bc.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    
    /**
     * A single Runnable instance, so removeCallbacks can cancel the notice still pending from the
     * last inset change.
     */
    private final Runnable mApplySafeArea = () -> runOnGLThreadIfReady(Hollywood::onSafeAreaChanged);
    private final Handler mSafeAreaHandler = new Handler(Looper.getMainLooper());
    private Insets mReportedSafeInsets;

    /**
     * Equal insets are ignored. When insets change twice within 500 ms, both reach
     * setSafeAreaInsets, but onSafeAreaChanged fires once, 500 ms after the second change. Engine
     * calls are skipped while the GL view does not exist yet.
     */
    private void onSafeAreaInsets(@NonNull Insets insets) {
        if (insets.equals(mReportedSafeInsets)) return;
        mReportedSafeInsets = insets;
        float density = getResources().getDisplayMetrics().density;
        runOnGLThreadIfReady(() -> setSafeAreaInsets(insets.left, insets.top, insets.right, insets.bottom, density));
        // Pass the insets on right away, then notify the engine again once they have settled.
        mSafeAreaHandler.removeCallbacks(mApplySafeArea);
        mSafeAreaHandler.postDelayed(mApplySafeArea, SAFE_AREA_SETTLE_DELAY_MS);
    }

    private void runOnGLThreadIfReady(Runnable r) {
        if (mGLSurfaceView != null) {
            runOnGLThread(r);
        }
    }

    public static FirebaseAnalytics getmFirebaseAnalytics(){
        return mFirebaseAnalytics;
    }

    // Caches the remote fast-first-frame flag so the next cold start can read it.
    private void cacheFastFirstFrameEnabled() {
        // Writes only when remote config has the key and the cached value is missing or different.
        // With true cached and false remote, false is stored. The new value takes effect at the
        // next cold start, not the current one.
        if (sRemoteConfigController == null || !RemoteConfigController.hasValue(FAST_FIRST_FRAME_KEY)) {
            return;
        }
        boolean remoteValue = RemoteConfigController.getBool(FAST_FIRST_FRAME_KEY);
        SharedPreferences prefs = getSharedPreferences(STARTUP_CONFIG_PREFS, MODE_PRIVATE);
        boolean hasCachedValue = prefs.contains(FAST_FIRST_FRAME_KEY);
        if (!hasCachedValue || prefs.getBoolean(FAST_FIRST_FRAME_KEY, FAST_FIRST_FRAME_DEFAULT) != remoteValue) {
            prefs.edit().putBoolean(FAST_FIRST_FRAME_KEY, remoteValue).apply();
        }
    }

    /**
     * The renderer calls this as its cold-init policy. It falls back to true when nothing is
     * cached and records the result as a session parameter.
     */
    private boolean presentFrameBeforeColdInit() {
        SharedPreferences prefs = getSharedPreferences(STARTUP_CONFIG_PREFS, MODE_PRIVATE);
        boolean enabled = prefs.getBoolean(FAST_FIRST_FRAME_KEY, FAST_FIRST_FRAME_DEFAULT);
        CrashReporter.setSessionParameter("fast_first_frame", String.valueOf(enabled));
        return enabled;
    }

    @RequiresApi(36)
    private void registerBackInvokedCallback() {
        // Turns the system back gesture into a KEYCODE_BACK key-down on the GL view, so the engine
        // sees the same key path as on older devices.
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                () -> {
                    if (mGLSurfaceView != null) {
                        mGLSurfaceView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                });
    }

    private void onGLEvent(String event, long delta){
        switch (event) {
            case "first_frame":
                // Posted to the main handler so the release runs on the same thread that queues
                // deferred tasks.
                getMainHandler().post(() -> releaseDeferredStartupTasks("first_frame"));
                StartupTracker.markStage("first_frame");
                break;
            case "surface_created":
                StartupTracker.markStage("surface_created");
                break;
            case "placeholder_frame":
                StartupTracker.markStage("placeholder_frame");
                break;
            case "init_cold_done":
                StartupTracker.markStage("init_cold_done");
                break;
        }
        CrashReporter.setSessionParameter("gl_phase", event);
        CrashReporter.log("GL " + event + " " + delta + "ms");
        // A timing parameter is recorded for every event except "_start" ones and surface_created.
        // For example, "init_cold_done" with 120 stores gl_init_cold_done_ms = "120".
        if (!event.endsWith("_start") && !"surface_created".equals(event)) {
            CrashReporter.setSessionParameter("gl_" + event + "_ms", String.valueOf(delta));
        }
    }

    private void startProfileAssetsUpdate() {
        // Delay engine init until the profile assets check/copy has finished.
        final CountDownLatch latch = new CountDownLatch(1);
        // The renderer blocks engine init on this gate until the copy thread counts down.
        Cocos2dxRenderer.setEngineInitGate(() -> awaitUninterruptibly(latch));
        new Thread(() -> {
            try {
                updateProfileAssetsIfNeeded();
            } catch (Throwable t) {
                CrashReporter.log("Profile assets copy failed - " + t);
            } finally {
                // The count-down is in finally, so a failed copy still opens the gate and engine
                // init never waits forever.
                latch.countDown();
            }
        }, "HS-asset-copy").start();
    }

    // Waits for the latch while ignoring interrupts, then restores the interrupt flag.
    private static void awaitUninterruptibly(CountDownLatch latch) {
        // Remembers any interrupt and restores it after the wait, so callers still see the flag.
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    // Copies profiles/data to internal storage when the build number has changed,
    // then writes the asset version key and the copy time.
    private void updateProfileAssetsIfNeeded() {
        int lastBundleVersion = Cocos2dxHelper.getIntegerForKey("lastProfilesVersion", 1);
        int currentBundleVersion = getBuildNumber();
        // With 41 stored and build 42 current, both folders are copied and 42 is stored; the next
        // launch sees equal numbers and skips. The version is written only after both copies
        // return, so a copy cut short is retried at the next launch.
        if (lastBundleVersion != currentBundleVersion) {
            long copyStartTime = SystemClock.elapsedRealtime();
            FileUtilities.copyAssetsToInternalStorage("profiles");
            FileUtilities.copyAssetsToInternalStorage("data");
            Cocos2dxHelper.setIntegerForKey("lastProfilesVersion", currentBundleVersion);
            CrashReporter.setSessionParameter("asset_copy_ms", String.valueOf(SystemClock.elapsedRealtime() - copyStartTime));
        }
    }

    @Override
    public void onResume() {
        CrashReporter.log("Hollywood.onResume");
        super.onResume();

        // Assumes onCreate created the ad controller.
        sMaxAdController.onResume();

        // Runs on the same thread 1 that Google Games setup uses.
        runInBackground(this::checkGoogleGamesConnection, 1);
        GoogleGamesController.get().startPeriodicFlush();

        // Let the billing client refresh on resume once it has been initialized.
        runInBackground(() -> { if (HollywoodBillingClient.isInitialized()) HollywoodBillingClient.getInstance().onResume(); });

    }

    @Override
    public void onPause() {
        CrashReporter.log("Hollywood.onPause");
        super.onPause();

        // Stop periodic Google Games flushing while paused
        GoogleGamesController.get().stopPeriodicFlush();
        sMaxAdController.onPause();
        // Cache the remote fast-first-frame flag off the main thread.
        runInBackground(this::cacheFastFirstFrameEnabled, 0);

        // On the GL thread, keep running pending background update functions for up to
        // one second after the pause request.
        final long onPauseRequestTime = System.currentTimeMillis();
        runOnGLThread(() -> runPauseLoop(onPauseRequestTime));
    }

    /**
     * Calls backgroundUpdateFunctions over and over until it returns 0 or one second has passed
     * since the pause request. Time spent waiting in the GL queue counts against that second: if
     * the loop starts 300 ms after the request, it can run for about 700 ms. Its own run time is
     * logged.
     */
    private void runPauseLoop(long onPauseRequestTime) {
        long loopStartTime = System.currentTimeMillis();
        long elapsed;
        long threadTimeoutMs = 1000;
        do {
            elapsed = System.currentTimeMillis() - onPauseRequestTime;
        } while (backgroundUpdateFunctions() != 0 && elapsed < threadTimeoutMs);
        long loopDelta = System.currentTimeMillis() - loopStartTime;
        CrashReporter.setSessionParameter("gl_onpause_loop_ms", String.valueOf(loopDelta));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so checkForPushIdInIntent reads the new intent's extras.
        setIntent(intent);
        checkForPushIdInIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the callback manager first, when it exists, then to Google Games.
        if (Hollywood.sCallbackManager != null)
        {
            Hollywood.sCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        GoogleGamesController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus marks the startup stage and reapplies the fullscreen flags.
        if (hasFocus) {
            StartupTracker.markStage("window_focused");
            hideVirtualButtons();
        }
    }

    public static CallbackManager sCallbackManager;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes go to the superclass.
        if (requestCode != REQUEST_POSTNOTIFICATIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result, as when the request is cancelled, counts as denied.
        boolean didAllow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        final boolean allow = didAllow;
        Hollywood thisGuy = (Hollywood) getContext();
        // The answer goes to the engine on the GL thread, with nativeUpdate set to true.
        thisGuy.runOnGLThread(() -> notificationPermissionInteracted(allow, true));

    }
}
