/*
 * Syrira is the single entry point of the SDK. It records app and user events, talks to the
 * loyalty and ad back end, and runs the reward-redemption hand-off with the host app. A
 * startSession overload sets sContext right away and queues initialize on the one-thread
 * sPubQueue, which wires storage, networking, the flush layer and the loyalty state, then starts
 * the config request. Most tracking and query methods return quietly while sContext is null.
 * Otherwise they queue a task that builds a JSON event with EventBuilder and hands it to
 * transmitMessage. transmitMessage filters the event, stores it with a header and flushes it when
 * online. Because the queue runs one task at a time in order, work queued right after startSession
 * runs only after initialize has finished.
 */
package com.syrira.syriraSDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.android.gms.common.GoogleApiAvailability;
import com.syrira.syriraSDK.api.AdType;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.EventListener;
import com.syrira.syriraSDK.api.IAdListener;
import com.syrira.syriraSDK.api.IAppOptions;
import com.syrira.syriraSDK.api.LoyaltyListener;
import com.syrira.syriraSDK.api.NotificationBalanceListener;
import com.syrira.syriraSDK.api.NotificationCallback;
import com.syrira.syriraSDK.api.NotificationListener;
import com.syrira.syriraSDK.api.RedeemListener;
import com.syrira.syriraSDK.api.RedemptionListener;
import com.syrira.syriraSDK.api.RewardUnlockListener;
import com.syrira.syriraSDK.api.StartListener;
import com.syrira.syriraSDK.api.StoreItem;
import com.syrira.syriraSDK.core.data.ApplicationData;
import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.core.data.UserData;
import com.syrira.syriraSDK.core.data.database.DatabaseLayer;
import com.syrira.syriraSDK.core.data.database.DatabaseLayerImpl;
import com.syrira.syriraSDK.core.data.prefs.MapPrefsStorage;
import com.syrira.syriraSDK.core.data.prefs.PrefsStorage;
import com.syrira.syriraSDK.core.data.receiver.AdBroadcastReceiver;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.core.network.client.NetworkManagerImpl;
import com.syrira.syriraSDK.core.network.client.image.ImageDownloader;
import com.syrira.syriraSDK.core.network.client.image.ImageLoader;
import com.syrira.syriraSDK.core.network.client.image.ImageResult;
import com.syrira.syriraSDK.core.network.client.loader.DataLoader;
import com.syrira.syriraSDK.engine.analytics.EventAnalytics;
import com.syrira.syriraSDK.engine.config.StartConfigCallback;
import com.syrira.syriraSDK.engine.events.EventBuilder;
import com.syrira.syriraSDK.engine.flush.FlushLayer;
import com.syrira.syriraSDK.engine.flush.ListenerRegistry;
import com.syrira.syriraSDK.engine.pricing.PricingCenter;
import com.syrira.syriraSDK.interstitial.InterstitialManager;
import com.syrira.syriraSDK.interstitial.ui.InterstitialActivity;
import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.model.base.Notifications;
import com.syrira.syriraSDK.loyalty.model.base.WPAsset;
import com.syrira.syriraSDK.loyalty.model.base.WPImage;
import com.syrira.syriraSDK.loyalty.model.iad.IAdAsset;
import com.syrira.syriraSDK.loyalty.model.iad.IAdChild;
import com.syrira.syriraSDK.loyalty.model.iad.IAdContent;
import com.syrira.syriraSDK.loyalty.model.iad.IAdModel;
import com.syrira.syriraSDK.loyalty.model.iad.IAdResponse;
import com.syrira.syriraSDK.loyalty.model.transaction.LoyTransaction;
import com.syrira.syriraSDK.loyalty.ui.Orientation;
import com.syrira.syriraSDK.loyalty.ui.mainmenu.MainMenuActivity;
import com.syrira.syriraSDK.utils.AdTracker;
import com.syrira.syriraSDK.utils.ConnectionChecker;
import com.syrira.syriraSDK.utils.CryptoHelper;
import com.syrira.syriraSDK.utils.DeviceInfo;
import com.syrira.syriraSDK.utils.GoogleAdvertisingHelper;
import com.syrira.syriraSDK.utils.SdkConfig;
import com.syrira.syriraSDK.utils.SyriraUtils;
import com.syrira.syriraSDK.utils.json.JsonUtils;
import com.syrira.syriraSDK.utils.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides access to the SDK features.
 */
public class Syrira {
    /**
     * When true, transmitMessage drops every event before the exclusion check and before storage,
     * so nothing is queued or sent; this class only reads it.
     */
    public boolean lockSDK;
    /**
     * The singleton keeps only the application context in sContext, and getInstance creates it on
     * first use.
     */
    @SuppressLint("StaticFieldLeak") //We are not using a View here, just we need the AppContext which exists for entire application life-cycle
    private static Syrira instance;

    //Core sdk variables
    private EventBuilder xnEventBuilder;
    /**
     * Built in initialize with the CryptoHelper made from the app token; transmitMessage inserts
     * wrapped messages here and the flush layer reads from it.
     */
    private DatabaseLayer mDatabaseLayer;
    /**
     * Shared hub between this class and the back end: initialize gives it the database, sPubQueue,
     * the network manager, a listener registry and a semaphore, and the listener setters below
     * write straight into its fields, so those setters do nothing until initialize has run.
     */
    private FlushLayer mFlushLayer;
    /**
     * Created by initialize, or lazily by getImageLoader if that is called first; initialize
     * replaces any earlier instance.
     */
    private ImageLoader mImageLoader;
    private DataLoader mDataLoader;
    /**
     * Copied into StartConfigCallback only while initialize runs, so a listener set after
     * initialization does not reach the config callback.
     */
    private StartListener mStartListener;
    /**
     * Drives the start/config request; setUsernameRequestStart calls start on it, and several
     * listener setters also write into it.
     */
    private StartConfigCallback mStartConfigCallback;
    /**
     * Used only when no device_id is stored; its callback finishes the start sequence.
     */
    private GoogleAdvertisingHelper googleAdvertisingHelper;
    public EventAnalytics analytics;

    //Loyalty Variables
    private FontProvider sLoyalty;
    /**
     * Set to true by showLoyaltyView so the main menu activity is not launched twice; nothing in
     * this class sets it back to false.
     */
    public boolean sLoyaltyShown = false;

    //Pricing variables
    public PricingCenter sPricingCenter;

    //Scheduler variables
    private ScheduledThreadPoolExecutor sPubQueue;
    /**
     * In this class it is only read by dumpEvents, which stops flushing once this executor has
     * been shut down.
     */
    private ScheduledThreadPoolExecutor pool;

    //SessionHandler variables
    public SessionHandler sSessionHandler;

    //TrackActivity variables
    private long sTime;
    /**
     * elapsedRealtime taken at the last foreground transition or session start; onBackground
     * measures from it.
     */
    private long sOnResumeTime;

    //Update screen redemption variables
    private RedeemListener callback;
    /**
     * Told the outcome of each redemption, whether the host app reports it or the timeout does.
     */
    private RedemptionListener redemptionListener;
    /**
     * Maps each redemption id to its pending 7-second timeout so completion can cancel it; the map
     * is synchronized because the caller thread and sPubQueue both use it.
     */
    private Map<String, ScheduledFuture<?>> redemptionTimeoutTimers;
    /**
     * Redemption ids started and not yet completed; the timeout task only fails ids still listed
     * here.
     */
    private List<String> pendingRedemptions;
    /**
     * The latest transaction passed to setRewardInProgress; every completion reports this one
     * object, whatever its redemption id.
     */
    private LoyTransaction mTransaction;
    /**
     * Read from the kvp entry "RTL" at start; false when kvp is null or the entry is missing.
     */
    private boolean isRTL;

    //User Variables
    private UserData userData;
    /**
     * Holds the package name, app token, versions and the flatBuffer flag, which many loyalty
     * calls overwrite before issuing requests.
     */
    private ApplicationData applicationData;
    /**
     * True when the start username differs from the stored one; setUsernameRequestStart consumes
     * it once.
     */
    private boolean isUserNameChanged;
    /**
     * Store type currently open; trackStoreImpression closes it with a STORE_EXIT first, and
     * trackStoreExit clears it.
     */
    private String mStoreName;
    /**
     * Links the store impression, purchase intent and exit events of one store visit; a new id is
     * made on each impression, or on demand when none exists.
     */
    private String mStoreSessionId;
    /**
     * elapsedRealtime of the last store impression; trackStoreExit turns the difference into
     * seconds.
     */
    private long mStoreImpressionTimeStamp;

    //Android variables
    private Context sContext;
    /**
     * Names the thread of sPubQueue.
     */
    private final ThreadGroup API_THREAD_GROUP = new ThreadGroup("wp_api");
    /**
     * Names the thread of pool.
     */
    private final ThreadGroup OUTGOING_THREAD_GROUP = new ThreadGroup("wp_outgoing");
    /**
     * Kept so getNotificationListener can return it; setNotificationListener also pushes it into
     * the config callback and the flush layer.
     */
    private NotificationListener mNotificationListener;

    //AD Variables
    private AdBroadcastReceiver broadcastReceiver;
    /**
     * Holds the current ad options and builds ad requests; AdBroadcastReceiver gets the same
     * object.
     */
    private InterstitialManager interstitial;
    /**
     * Built in initialize from the base URL and the shared user and application data; several
     * public methods return quietly while it is null.
     */
    public NetworkManager networkManager;
    /**
     * Set by cancelAdRequest; downloadAdImages checks it and clears it, and a failed ad request
     * also clears it.
     */
    private boolean isAdCanceled;
    /**
     * Passed to AdBroadcastReceiver as its isTrackBreadCrumbs argument; this class leaves it
     * false.
     */
    private boolean adTrackFlag = false;


    //Sound Variables
    public boolean backEndSound;
    /**
     * Host-app sound switch set by setLoySounds.
     */
    private boolean publisherSound;
    /**
     * Reads the stored "control_group" flag; it is false before a session exists or when the flag
     * was never stored.
     */
    public boolean isUserInControlGroup() {
        if (instance != null && sContext != null && sSessionHandler != null) {
            return sSessionHandler.getBoolean("control_group", false);
        }
        return false;
    }

    /**
     * Same as isUserInControlGroup, but for the "pricing_control_group" flag.
     */
    public boolean isUserInPricingControlGroup() {
        if (instance != null && sContext != null && sSessionHandler != null) {
            return sSessionHandler.getBoolean("pricing_control_group", false);
        }
        return false;
    }

    /**
     * Private constructor to initialize all required data
     */
    private Syrira() {
    }

    /**
     * Lazily creates the single instance under the class lock; the instance stays unusable until a
     * startSession overload sets sContext.
     */
    public static Syrira getInstance() {
        synchronized (Syrira.class) {
            if (instance == null) {
                instance = new Syrira();
            }
            return instance;
        }
    }

    /**
     * Falls back to a loader built from sContext when called before initialize has created one.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(sContext);
        }
        return mImageLoader;
    }

    /**
     * Same lazy fallback as getImageLoader, for the data loader.
     */
    public DataLoader getDataLoader() {
        if (mDataLoader == null) {
            mDataLoader = new DataLoader(sContext);
        }
        return mDataLoader;
    }

    /**
     * The default is true, so a fresh install reads true until trackFirstRun stores false under
     * this key.
     */
    private boolean firstRunChecker() {
        return sSessionHandler.getBoolean("is xanadu app first launched", true);
    }

    /**
     * Only allowed in debug mode; always rejects the call.
     */
    public synchronized Syrira customStartSession(Context context, String appId, String appToken, String apiSecret,
                                                   Locale locale, String userName, boolean isFlatBuffer,
                                                   HashMap<String, String> kvp, boolean isDebugMode) {
        // Every argument is ignored and no state is touched before the throw, so a session has to
        // be started through one of the startSession overloads.
        throw new IllegalArgumentException("You are must call this function only on debug mode. You should call startSession(Context context, String appToken, Locale locale, String userName, HashMap<String, String> kvpMap) instead.");
    }

    /**
     * Starts Syrira SDK session.
     *
     * @param context   is mandatory
     * @param appToken  is mandatory
     * @param userName
     * @return Syrira main class object containing all the SDK API functions
     */
    public synchronized Syrira startSession(Context context, String appToken, Locale locale, String userName) {
        // Passes a null app id and secret, no flat buffer and no kvp map.
        return startSDK(context, null, appToken, null, locale, userName, false, null);
    }

    /**
     * Starts Syrira SDK session.
     *
     * @param context   is mandatory
     * @param appToken  is mandatory
     * @param userName
     * @return Syrira main class object containing all the SDK API functions
     */
    public synchronized Syrira startSession(Context context, String appToken, Locale locale, String userName, HashMap<String, String> map) {
        // Same as the previous overload, but forwards the kvp map, which can set RTL and is handed
        // to StartConfigCallback.
        return startSDK(context, null, appToken, null, locale, userName, false, map);
    }

    /**
     * Starts Syrira SDK session.
     *
     * @param context      is mandatory
     * @param appToken     is mandatory
     * @param locale
     * @param userName
     * @param isFlatBuffer
     * @param map
     * @return Syrira main class object containing all the SDK API functions
     */
    public synchronized Syrira startSession(Context context, String appToken, Locale locale, String userName,
                                             boolean isFlatBuffer, HashMap<String, String> map) {
        // Lets the caller choose the flat buffer flag, which is stored on the new ApplicationData
        // before initialization.
        return startSDK(context, null, appToken, null, locale, userName, isFlatBuffer, map);
    }

    /**
     * This value is also used in every message header and twice in the user agent string.
     */
    public String getSdkVersion() {
        return "4.1.0";
    }

    /**
     * Validates the arguments, prepares the executors and schedules the initialization
     *  @param context
     * @param appId
     * @param apiKey
     * @param apiSecret
     * @param locale
     * @param userName
     * @param isFlatBuffer
     * @param kvp
     */
    private synchronized Syrira startSDK(Context context, @Nullable String appId, String apiKey, @Nullable String apiSecret,
                                          Locale locale, String userName, boolean isFlatBuffer, HashMap<String, String> kvp) {

        //Fast exit
        if (context == null) {
            // Rejects a bad call before any field is changed, so a failed start leaves an earlier
            // session intact.
            throw new IllegalArgumentException("valid context is required");
        }

        // An empty token is rejected like null, since the token also seeds the CryptoHelper and
        // every header.
        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("valid appToken is required");
        }

        // Read debug value from manifest
        Logger.enabled = getMetaDataBoolean(context);

        String packageName = context.getPackageName();
        // These lines print only when the syrira_debug meta-data enabled the Logger just above.
        Logger.info("---------------- Syrira SDK v" + getSdkVersion() + " -----------------");
        Logger.info("Starting session...");
        Logger.info("AppToken : " + apiKey);
        Logger.info("PackageName : " + packageName);
        Logger.info("BaseURL : " + SdkConfig.baseUrl);
        Logger.info("ImagesURL : " + SdkConfig.imagesUrl);
        Logger.info("UserName : " + userName);
        Logger.info("FlatBuffer : " + isFlatBuffer);
        if (kvp != null) {
            Logger.info("Kvp :" + kvp.toString());
        }
        Logger.info("------------------------------------------------------------------------------------");

        //Assign only ApplicationContext to make sure no cross activity references
        sContext = context.getApplicationContext();
        // Each start replaces both data objects, so a second startSession drops the user id,
        // device id and flush readiness of the previous one.
        userData = new UserData();
        applicationData = new ApplicationData(packageName, apiKey);

        // A null locale, or one whose string form is empty, falls back to the device default.
        if (locale != null && !TextUtils.isEmpty(locale.toString())) {
            userData.locale = locale;
        } else {
            userData.locale = Locale.getDefault();//Default value is device locale
        }
        applicationData.flatBuffer = isFlatBuffer;
        // A fresh random session id on every start; it goes into every message header.
        userData.sessionId = UUID.randomUUID().toString();
        // Resets foreground time tracking so time from before this start is not counted.
        sOnResumeTime = SystemClock.elapsedRealtime();
        sTime = 0;
        // The executors survive repeated starts; only the first start creates them.
        if (sPubQueue == null) {
            sPubQueue = new ScheduledThreadPoolExecutor(1, runnable -> new Thread(API_THREAD_GROUP, runnable));
        }
        // On API 21 and up, a cancelled task such as a redemption timeout leaves the queue at once
        // instead of staying there until its delay ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sPubQueue.setRemoveOnCancelPolicy(true);
        }

        // Created like sPubQueue but no work is submitted to it here; dumpEvents only checks
        // whether it has been shut down.
        if (pool == null) {
            pool = new ScheduledThreadPoolExecutor(1, runnable -> new Thread(OUTGOING_THREAD_GROUP, runnable));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pool.setRemoveOnCancelPolicy(true);
        }

        // initialize runs on the queue thread. Because sContext is already set, later public calls
        // pass their guards and queue behind this task, so they see the initialized fields.
        // Methods that touch fields without queueing, such as registerListener, need initialize to
        // have finished.
        sPubQueue.execute(() -> instance.initialize(context, packageName, userName, kvp));
        return this;
    }

    /**
     * Builds every component in dependency order, ending with startRequest. Storage and networking
     * must exist before the flush layer, the config callback and the analytics that use them, and
     * all the wiring must be done before start is called.
     */
    private void initialize(final Context context, String packageName, String userName, HashMap<String, String> kvp) {

        //Those components must be called 1st cause they needed by most following components
        ActivityMonitor monitor = ActivityMonitor.instance;
        // One ActivityMonitor per process; it is created and registered with the context only the
        // first time.
        if (monitor == null) {
            (ActivityMonitor.instance = new ActivityMonitor()).register(context);
            monitor = ActivityMonitor.instance;
        }
        mImageLoader = new ImageLoader(context);
        mDataLoader = new DataLoader(context);
        // One helper built from the app token encrypts both prefs files and the database, so a
        // different token cannot read data written under another one.
        final CryptoHelper cryptoHelper = new CryptoHelper(applicationData.appToken);
        // Adds the foreground/background listener that feeds TIME_SPENT tracking and the flush on
        // background.
        monitor.addListener(coreSdkMonitor);

        //Register network state callback
        ConnectionChecker connectionChecker = ConnectionChecker.getInstance(sContext);
        // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) connectionChecker.context.getSystemService("connectivity");
        // On API 24 and up the default-network callback is registered, and connected starts as
        // false whether or not registration throws; below API 24 the flag is left as it was.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                connectivityManager.registerDefaultNetworkCallback(new ConnectionChecker.DefaultNetworkCallback(connectionChecker));
                connectionChecker.connected = false;
            } catch (Exception e) {
                connectionChecker.connected = false;
            }
        }

        //Timers used for pending redemptions
        redemptionTimeoutTimers = Collections.synchronizedMap(new HashMap<>());
        // Both redemption collections are synchronized because setRewardInProgress runs on the
        // caller thread while timeouts run on sPubQueue.
        pendingRedemptions = Collections.synchronizedList(new ArrayList<>());

        //Session handlers for data
        PrefsStorage prefsStorage = new PrefsStorage(sContext, packageName + ".xnd_sdk_prefs", cryptoHelper);
        // The main session handler must exist before anything that reads prefs, which includes the
        // queued tracking tasks and startRequest.
        sSessionHandler = new SessionHandler(prefsStorage);

        // A second encrypted prefs file for map data, shared by StartConfigCallback and
        // PricingCenter.
        MapPrefsStorage mapPrefsStorage = new MapPrefsStorage(sContext, packageName + ".xnd_sdk_map_prefs", cryptoHelper);
        SessionHandler mapSessionHandler = new SessionHandler(mapPrefsStorage);

        // Start networkService
        networkManager = new NetworkManagerImpl(SdkConfig.baseUrl, userData, applicationData);

        // DeviceInfo supplies the country and the last location; neither is required.
        final DeviceInfo deviceInfo = new DeviceInfo(context);
        Locale locale = deviceInfo.getLocale();
        // With no locale, the country falls back to the placeholder "ZZ".
        userData.country = (locale != null) ? locale.getCountry() : "ZZ";

        // The Location has an empty provider name; when the device gives no location, both
        // coordinates are 0.0.
        Location location = new Location("");
        location.setLongitude(deviceInfo.location == null ? 0.0 : deviceInfo.location.getLongitude());
        location.setLatitude(deviceInfo.location != null ? deviceInfo.location.getLatitude() : 0.0);
        userData.location = location;
        mDatabaseLayer = new DatabaseLayerImpl(context, cryptoHelper);
        // All flush layer fields are set before StartConfigCallback.start or any flush can run,
        // since both use them.
        mFlushLayer = new FlushLayer();
        // StartConfigCallback gets the database, both session handlers, the flush layer, the user
        // and application data and the network manager, and the flush layer then points back to
        // it.
        mStartConfigCallback = new StartConfigCallback(mDatabaseLayer, sSessionHandler, mapSessionHandler, mFlushLayer,
                userData, applicationData, networkManager);
        mFlushLayer.startConfigCallback = mStartConfigCallback;
        mFlushLayer.databaseLayer = mDatabaseLayer;
        mFlushLayer.executor = sPubQueue;
        mFlushLayer.networkManager = networkManager;
        mFlushLayer.listenerRegistry = new ListenerRegistry();
        // A single-permit fair semaphore: one holder at a time, with waiters served in arrival
        // order.
        mFlushLayer.semaphore = new Semaphore(1, true);
        // Empty until setAdsTagListener fills it with ad type names.
        mFlushLayer.adTypeNames = new ArrayList<>();

        //Initialize PricingCenter
        sPricingCenter = new PricingCenter(mDatabaseLayer, mapSessionHandler);

        //Initialize XnEvent builder
        xnEventBuilder = new EventBuilder();

        //Initialize EventAnalytics
        analytics = new EventAnalytics(networkManager, sSessionHandler, userData, applicationData);

        // The loyalty singleton gets the same analytics instance that is built just above.
        sLoyalty = FontProvider.getInstance();
        sLoyalty.setAnalytics(analytics);

        //Initialize Local Strings
        sLoyalty.sessionHandler = sSessionHandler;
        // Restores the cached local strings; if the stored text is not valid JSON, the exception
        // is printed and localStrings keeps its previous value.
        try {
            sLoyalty.localStrings = new JSONObject(sSessionHandler.getStringOrDefault("local_strings_map", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The screen density is cached for the loyalty UI to use when it picks images.
        sLoyalty.densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        // Only a listener set before this point reaches the config callback.
        if (mStartListener != null) {
            mStartConfigCallback.startListener = mStartListener;
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case: "TRUE" turns RTL on,
        // while "yes" or a missing entry leaves it off.
        if (kvp != null) {
            mStartConfigCallback.kvp = kvp;
            isRTL = Boolean.parseBoolean(kvp.get("RTL"));
        }

        // The callback continues the start sequence once an advertising id has been fetched.
        googleAdvertisingHelper = new GoogleAdvertisingHelper(googleAdvCallback);

        // A missing or empty user name becomes "wp_anonymous", so anonymous users share one stored
        // name.
        if (TextUtils.isEmpty(userName)) userName = "wp_anonymous";
        // Compares with the stored name before overwriting it; on first use nothing is stored yet,
        // so the name counts as changed.
        isUserNameChanged = !userName.equals(sSessionHandler.getString("username"));
        sSessionHandler.putString("username", userName);

        userData.userName = userName;
        // The time zone id, the carrier and a tag such as "en-US" built from the default locale
        // are added to the user data.
        userData.timeZone = TimeZone.getDefault().getID();
        userData.carrier = SyriraUtils.getCarrier(context);
        userData.languageTag = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

        // The app version comes from the host package and the SDK version is fixed.
        applicationData.appVersion = SyriraUtils.getAppVersion(context);
        applicationData.sdkVersion = getSdkVersion();
        // With the current version this gives "SyriraSDK-4.1.0/Android/4.1.0".
        applicationData.userAgent = String.format("SyriraSDK-%s/Android/%s", getSdkVersion(),
                getSdkVersion());

        //AdHandler
        interstitial = new InterstitialManager(xnEventBuilder, new AdTracker());

        // Registered after interstitial exists, because the receiver gets that same manager.
        registerBroadcastReceiver(networkManager, interstitial, packageName, adTrackFlag);

        //Check if PlayServices are available
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        // Called last, since it may call StartConfigCallback.start right away, which needs
        // everything above.
        startRequest(sContext);

    }

    /**
     * Picks one of two paths: a stored device id starts the config request at once; otherwise the
     * advertising id is fetched asynchronously and googleAdvCallback continues from there.
     */
    private void startRequest(Context context) {
        if (sSessionHandler == null) {
            return;
        }

        String deviceId = sSessionHandler.getString("device_id");
        // A device id stored by an earlier run skips the advertising-id lookup on later starts.
        if (deviceId != null) {
            userData.deviceId = deviceId;
            setUsernameRequestStart();
            return;
        }

        googleAdvertisingHelper.fetchAdvertisingId(context);
    }

    /**
     * Passes the username-changed state to the config callback once, then clears it so a later
     * call does not report it again.
     */
    private void setUsernameRequestStart() {
        if (isUserNameChanged) {
            mStartConfigCallback.usernameChanged = true;
            isUserNameChanged = false;
        }
        mStartConfigCallback.start();
    }

    /**
     * Registers one receiver per instance on the application context, for connectivity changes and
     * the three interstitial actions; later calls do nothing while the receiver exists.
     */
    private void registerBroadcastReceiver(final NetworkManager apiManager,
                                           InterstitialManager interstitial,
                                           final String packageName,
                                           final boolean isTrackBreadCrumbs) {
        if (broadcastReceiver == null) {
            broadcastReceiver = new AdBroadcastReceiver(apiManager, interstitial, packageName, isTrackBreadCrumbs);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("BTN_CLICKED");
            filter.addAction("BTN_CLOSE");
            filter.addAction("INT_OPENED");
            // It is registered on the application context, so it lives as long as the process;
            // this class never unregisters it.
            sContext.registerReceiver(broadcastReceiver, filter);
        }
    }

    private boolean getMetaDataBoolean(final Context context) {
        boolean result = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the boolean meta-data "syrira_debug" from the application manifest. A missing
            // entry or missing package gives false.
            result = ai.metaData != null && ai.metaData.getBoolean("syrira_debug");
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is only printed and the method returns false.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Accumulates foreground time and tracks it once it exceeds 15 seconds
     */
    private final ActivityMonitor.Listener coreSdkMonitor = new ActivityMonitor.ListenerAdapter() {
        @Override
        public void onForeground() {
            // Marks the start of a foreground stretch; onBackground measures from here.
            sOnResumeTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onBackground() {
            // Example: 10 s in foreground gives sTime 10000, which is not above 15000, so it is
            // kept; another 8 s later makes 18000, which is sent as TIME_SPENT, and sTime is reset
            // to 0.
            final long caTime = SystemClock.elapsedRealtime() - sOnResumeTime;
            sTime += caTime;
            if (sTime > 15000) {
                trackTime(sTime);
                sTime = 0;
            } else {
                Logger.debug("Tracked time: " + sTime);
                Logger.debug("Tracked time is less than 15 seconds so isn't written to database");
            }
            // Every move to the background tries a flush, whether or not time was tracked.
            dumpEvents();
        }
    };

    /**
     * Tracks the first run of the app. It is sent only once per installation.
     */
    public synchronized void trackFirstRun() {
        // Queues the check so it runs after initialize; before a start it returns without doing
        // anything.
        if (sContext == null) {
            return;
        }

        sPubQueue.execute(() -> {
            if (firstRunChecker()) {
                Logger.debug("******* Tracking FIRST_RUN *******");

                //The download timestamp is saved once per app installation
                String downloadTimeStamp = sSessionHandler.getString("downloaded timestamp");
                // The download timestamp is written only if missing, so it keeps the earliest
                // value across repeated first-run attempts.
                if (downloadTimeStamp == null) {
                    downloadTimeStamp = String.valueOf(System.currentTimeMillis());
                    sSessionHandler.putString("downloaded timestamp", downloadTimeStamp);
                }
                // The first-run time is taken now, separately, so it can differ from a download
                // timestamp saved earlier.
                final String firstRunTimeStamp = String.valueOf(System.currentTimeMillis());
                Logger.debug("Download TimeStamp: " + downloadTimeStamp);
                Logger.debug("First run Timestamp: " + firstRunTimeStamp);

                // The event carries both timestamps as strings of epoch milliseconds.
                JSONObject firstRunEventObj = EventBuilder.firstRunEvent(downloadTimeStamp, firstRunTimeStamp);

                // The flag is cleared before transmitMessage. If that call drops the event (locked
                // SDK, missing syrira_id), FIRST_RUN is not attempted again.
                sSessionHandler.putBoolean("is xanadu app first launched", false);
                transmitMessage(firstRunEventObj, null);
            } else {
                Logger.debug("FIRST_RUN already tracked. No FIRST_RUN is stored.");
            }
        });
    }

    /**
     * This function is called for tracking Open event when the app is opening. This is invoked only once every day
     */
    public synchronized void trackOpen() {
        // Does nothing before a session has started; otherwise queues the once-per-day check.
        if (sContext == null) {
            return;
        }
        sPubQueue.execute(() -> {
            // A missing key reads as 0, the epoch, so the first call on a device always differs
            // from today and sends OPEN.
            Date lastOpenDate = new Date(sSessionHandler.prefs.getLong("last_open_date", 0L));
            Date currentDate = new Date(System.currentTimeMillis());
            Calendar lastOpen = Calendar.getInstance();
            lastOpen.setTime(lastOpenDate);
            Calendar current = Calendar.getInstance();
            current.setTime(currentDate);
            // The comparison uses era, year and day of year in the default time zone. Example: a
            // last open at 23:50 and a call at 00:10 fall on different days, so OPEN is sent.
            boolean sameDay = lastOpen.get(Calendar.ERA) == current.get(Calendar.ERA)
                    && lastOpen.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && lastOpen.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
            if (!sameDay) {
                Logger.debug("******* Tracking OPEN *******");

                // The date is stored before the event is sent, so a second call later the same day
                // returns without sending.
                sSessionHandler.prefs.edit().putLong("last_open_date", currentDate.getTime()).apply();
                final JSONObject payload = EventBuilder.openEvent(userData);
                transmitMessage(payload, null);
            }
        });
    }

    /**
     * Tracks the Open event without the once-a-day check
     */
    public synchronized void forceTrackOpen() {
        if (sContext == null) {
            return;
        }
        // Removing last_open_date makes the next trackOpen read 0 and send OPEN again, even on the
        // same day.
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking OPEN *******");

            sSessionHandler.remove("last_open_date");
            final JSONObject payload = EventBuilder.openEvent(userData);
            transmitMessage(payload, null);
        });
    }

    /**
     * Tracks the time spent in the app
     *
     * @param time which corresponds to time app is open
     */
    public synchronized void trackTime(final long time) {
        if (sContext == null) {
            return;
        }
        // The time value is sent as a string of milliseconds, for example "18000".
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking TIME_SPENT *******");

            Logger.debug("Tracked time: " + time);
            final JSONObject payload = EventBuilder.timeEvent(String.valueOf(time));
            transmitMessage(payload, null);
        });
    }

    /**
     * Tracks an In App action according to predefined conditions set in Syrira Platform
     *
     * @param action String that identifies the event defined in Syrira
     */
    @Deprecated
    public synchronized void trackAction(final String action) {
        // Forwards with no extra data, which gives the same INAPP_ACTION event.
        trackAction(action, null);
    }

    /**
     * Tracks an In App action according to predefined conditions set in Syrira Platform
     *
     * @param action    String that identifies the event defined in Syrira
     * @param extraData value
     */
    public synchronized void trackAction(final String action, final Object extraData) {
        if (sContext == null) {
            return;
        }

        // A null or empty action is rejected on the caller's thread before anything is queued.
        if (TextUtils.isEmpty(action)) {
            Logger.debug("Action is empty");
            return;
        }

        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking INAPP_ACTION *******");
            final JSONObject payload = EventBuilder.actionEvent(action, extraData);
            transmitMessage(payload, null);
        });
    }

    /**
     * Tracks a Purchase with the vital information for Syrira to processed it according to predefined
     * conditions set in Syrira Platform
     *
     * @param amount      monetary value of product
     * @param currency    ISO 4217 currency code as often as possible
     * @param orderId     order's unique transaction ID
     * @param productId   product SKU identifier
     * @param purchaseToken information for unique purchase id
     * @param description product readable SKU identifier
     */
    public synchronized void trackPurchase(final double amount, final String currency, final String orderId,
                                           final String productId, final String purchaseToken,
                                           final String description) {
        // The cast picks the HashMap overload, since a bare null would be ambiguous with the
        // String productType overload.
        trackPurchase(amount, currency, orderId, productId, purchaseToken, description, (HashMap<String, String>) null);
    }

    /**
     * Tracks a Purchase with the vital information for Syrira to processed it according to predefined
     * conditions set in Syrira Platform
     *
     * @param amount      monetary value of product
     * @param currency    ISO 4217 currency code as often as possible
     * @param orderId     order's unique transaction ID
     * @param productId   product SKU identifier
     * @param purchaseToken information for unique purchase id
     * @param description product readable SKU identifier
     * @param productType String that identify the product in Syrira
     */
    public synchronized void trackPurchase(final double amount, final String currency, final String orderId,
                                           final String productId, final String purchaseToken,
                                           final String description, final String productType) {
        // Forwards with no extra data.
        trackPurchase(amount, currency, orderId, productId, purchaseToken, description, productType, null);
    }

    /**
     * Tracks a Purchase with the vital information for Syrira to processed it according to predefined
     * conditions set in Syrira Platform
     *
     * @param amount      monetary value of product
     * @param currency    ISO 4217 currency code as often as possible
     * @param orderId     order's unique transaction ID
     * @param productId   product SKU identifier
     * @param purchaseToken information for unique purchase id
     * @param description product readable SKU identifier
     * @param productType String that identify the product in Syrira
     * @param extraData HashMap with additional data
     */
    public synchronized void trackPurchase(final double amount, final String currency, final String orderId,
                                           final String productId, final String purchaseToken,
                                           final String description, final String productType, final HashMap<String, String> extraData) {
        // All purchase overloads queue their work so the validation and SKU lookup run after
        // initialize.
        if (sContext == null) {
            return;
        }
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking PURCHASE *******");

            // A zero amount, or an empty currency, order id, product id or token, drops the event;
            // the debug lines then say which fields were empty, and currency has no line of its
            // own.
            if (amount == 0 || TextUtils.isEmpty(currency) || TextUtils.isEmpty(orderId)
                    || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
                if (amount <= 0) Logger.debug("Revenue should be a positive int value.");
                if (TextUtils.isEmpty(orderId)) Logger.debug("Google order id is empty.");
                if (TextUtils.isEmpty(productId)) Logger.debug("ProductId(SKU id) is empty.");
                if (TextUtils.isEmpty(purchaseToken)) Logger.debug("PurchaseToken is empty.");
                return;
            }

            // The priced SKU for this product id is sent along with the original product id.
            final String pricedSku = sPricingCenter.resolveSku(productId);
            final JSONObject payload = EventBuilder.purchaseEvent(amount, currency, orderId,
                    productId, purchaseToken, description, pricedSku, productType, extraData);
            transmitMessage(payload, null);
        });
    }

    /**
     * Tracks a Purchase with the vital information for Syrira to processed it according to predefined
     * conditions set in Syrira Platform
     *
     * @param amount      monetary value of product
     * @param currency    ISO 4217 currency code as often as possible
     * @param orderId     order's unique transaction ID
     * @param productId   product SKU identifier
     * @param purchaseToken information for unique purchase id
     * @param description product readable SKU identifier
     * @param extraData HashMap with additional data
     */
    public synchronized void trackPurchase(final double amount, final String currency, final String orderId,
                                           final String productId, final String purchaseToken,
                                           final String description, final HashMap<String, String> extraData) {
        if (sContext == null) {
            return;
        }
        // Same as the eight-argument overload, but with a null product type.
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking PURCHASE *******");

            if (amount == 0 || TextUtils.isEmpty(currency) || TextUtils.isEmpty(orderId)
                    || TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
                if (amount <= 0) Logger.debug("Revenue should be a positive int value.");
                if (TextUtils.isEmpty(orderId)) Logger.debug("Google order id is empty.");
                if (TextUtils.isEmpty(productId)) Logger.debug("ProductId(SKU id) is empty.");
                if (TextUtils.isEmpty(purchaseToken)) Logger.debug("PurchaseToken is empty.");
                return;
            }

            final String pricedSku = sPricingCenter.resolveSku(productId);
            final JSONObject payload = EventBuilder.purchaseEvent(amount, currency, orderId,
                    productId, purchaseToken, description, pricedSku, null, extraData);
            transmitMessage(payload, null);
        });
    }

    /**
     * Reuses the current store visit id, or makes one when no impression has set it, so the intent
     * can be linked to a visit.
     */
    public synchronized void trackPurchaseIntent(final StoreItem item) {
        if (sContext == null) {
            return;
        }
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking PURCHASE INTENT Event *******");

            if (TextUtils.isEmpty(mStoreSessionId)) {
                mStoreSessionId = UUID.randomUUID().toString();
            }

            final JSONObject jsonObject = EventBuilder.purchaseIntentEvent(item, mStoreSessionId);
            transmitMessage(jsonObject, null);
        });
    }

    /**
     * If a store is still marked open, its STORE_EXIT is queued first, so the queue sends the exit
     * before this impression.
     */
    public synchronized void trackStoreImpression(final String storeType, final List<StoreItem> storeItems) {
        if (sContext == null) {
            return;
        }

        if (!TextUtils.isEmpty(mStoreName)) {
            trackStoreExit(mStoreName);
        }

        // The store name is set on the caller's thread so that a following call sees the store as
        // open right away.
        mStoreName = storeType;
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking STORE_IMPRESSION Event *******");

            // Each impression starts a new visit id and timestamp, which later intent and exit
            // events share.
            mStoreSessionId = UUID.randomUUID().toString();
            mStoreImpressionTimeStamp = SystemClock.elapsedRealtime();
            final JSONObject storeImpressionEvent = EventBuilder.storeImpressionEvent(storeType, storeItems, mStoreSessionId);
            transmitMessage(storeImpressionEvent, null);
        });
    }

    public synchronized void trackStoreExit(final String storeType) {
        if (sContext == null) {
            return;
        }

        // Cleared at once so the next impression does not send a second exit for this store.
        mStoreName = null;
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking STORE_EXIT Event *******");
            if (TextUtils.isEmpty(mStoreSessionId)) {
                mStoreSessionId = UUID.randomUUID().toString();
            }

            // Example: an impression at 100000 ms and an exit at 163500 ms give 63500 ms, which
            // toSeconds truncates to 63; with no impression the timestamp is 0, so the time since
            // boot is used.
            long timeSpent = SystemClock.elapsedRealtime() - mStoreImpressionTimeStamp;
            timeSpent = TimeUnit.MILLISECONDS.toSeconds(timeSpent);

            final JSONObject jsonObject = EventBuilder.storeExitEvent(storeType, mStoreSessionId, timeSpent);
            transmitMessage(jsonObject, null);
        });
    }

    /**
     * Adds a tag to SDK persistent storage to be evaluated according to predefined
     * conditions set in Syrira Platform
     *
     * @param kvpValue String that identify the Tag added
     */
    public synchronized void addTag(final String kvpValue) {
        // The tag is sent as an ADD TAG event; it is not stored on the device.
        if (sContext == null) {
            return;
        }

        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking ADD TAG EVENT *******");
            final JSONObject addTagEvent = EventBuilder.addTagEvent(kvpValue);
            transmitMessage(addTagEvent, null);
        });
    }

    /**
     * Removes a tag from the SDK persistent storage to be evaluated according to predefined
     * conditions set in Syrira Platform
     *
     * @param kvpValue String that identify the Tag removed
     */
    public synchronized void removeTag(final String kvpValue) {
        // Queued like addTag; the event itself carries no debug line.
        if (sContext == null) {
            return;
        }

        sPubQueue.execute(() -> {
            JSONObject jsonObject = EventBuilder.removeTagEvent(kvpValue);
            transmitMessage(jsonObject, null);
        });
    }

    /**
     * Syrira internally persists a Balance Event, which then is going to be sent to Syrira Backend.
     *
     * @param balance       the current tracked balance
     * @param amount        the amount used to originate the balance
     * @param currency_code the currency code
     * @param transactionId the transaction associated to the Balance
     */
    public void trackBalance(final String balance, final long amount, final long currency_code,
                             final String transactionId) {
        // Does nothing before a session has started; the balance fields go into the event
        // unchecked.
        if (sContext == null) {
            return;
        }

        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking BALANCE *******");
            final JSONObject jsonObject = EventBuilder.balanceEvent(balance, amount, currency_code, transactionId);
            transmitMessage(jsonObject, null);
        });
    }

    /**
     * Syrira internally persists a Custom Event with a single key-value pair.
     *
     * @param key   the key of the pair
     * @param value the value of the pair
     */
    public synchronized void trackKVP(final String key, final String value) {
        if (sContext == null) {
            return;
        }

        // A null or empty key or value drops the pair without a log line.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        HashMap<String, String> kvp = new HashMap<>();
        kvp.put(key, value);
        trackKVP(kvp);
    }

    /**
     * Syrira internally persists a Custom Event, which then is going to be sent to Syrira Backend.
     *
     * @param payloadMap the key-value pairs to track
     */
    public synchronized void trackKVP(final HashMap<String, String> payloadMap) {
        if (sContext == null) {
            return;
        }

        // The map becomes one JSON object sent under the "WP_TRACK_KVP_COMMAND" command.
        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking KVP Event *******");

            final JSONObject jsonObject = EventBuilder.customEvent(JsonUtils.toJson(payloadMap), "WP_TRACK_KVP_COMMAND");
            transmitMessage(jsonObject, null);
        });
    }

    /**
     * Syrira internally persists an User Profile Event, which will be sent to Syrira Backend.
     *
     * @param payloadMap user data to store
     */
    public synchronized void trackUserProfile(final HashMap<String, String> payloadMap) {
        if (sContext == null) {
            return;
        }

        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking USER PROFILE *******");

            // Unlike trackKVP, this check runs on the queue thread, and a null or empty map is
            // logged at info level.
            if (payloadMap == null || payloadMap.isEmpty()) {
                Logger.info("trackUserProfile payloadMap is empty");
                return;
            }

            final JSONObject jsonObject = EventBuilder.customEvent(JsonUtils.toJson(payloadMap), "WP_USER_PROFILE_EVENT");
            transmitMessage(jsonObject, null);
        });
    }

    /**
     * This function is called when we want to show Syrira Loyalty to the user.
     *
     * @param entryPointType defines the icon position, from where this loyaltyView is called
     */
    public void showLoyaltyView(final String entryPointType) {
        // Requires a started session and loyalty enabled on the loyalty singleton; otherwise it
        // returns.
        if (sContext == null) {
            return;
        }

        if (!FontProvider.getInstance().loyaltyEnabled) {
            Logger.info("Loyalty for this device is not Enabled");
            return;
        }

        // Only the first call opens the menu. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity starts from the application context, and SINGLE_TOP reuses a menu that is
        // already on top.
        if (!sLoyaltyShown) {
            sLoyaltyShown = true;
            FontProvider.getInstance().loyaltyRouter.openMainMenu(entryPointType);
            Intent loyaltyIntent = new Intent(sContext, MainMenuActivity.class);
            loyaltyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            sContext.startActivity(loyaltyIntent);
        }
    }

    /**
     * This function is called when we want to track the showing of Syrira icon
     *
     * @param entryPointType defines the icon, which was displayed to the user
     */
    public void trackLoyIconDisplay(final String entryPointType) {
        if (sContext == null) {
            return;
        }

        if (!FontProvider.getInstance().loyaltyEnabled) {
            Logger.info("Loyalty for this device is not Enabled");
            return;
        }
        // The icon display is always reported with the source "EXTERNAL" and the caller's entry
        // point.
        FontProvider.getInstance().loyaltyRouter.trackIconDisplay("EXTERNAL", entryPointType);
    }

    /**
     * This function is called for getting loyalty status
     */
    public synchronized void getLoyalty(final String optLevel, final EventListener<?> listener) {
        // Only "0", "1" or "2" are accepted, and anything else returns silently; a null optLevel
        // throws NullPointerException.
        if (!(optLevel.equals("0") || optLevel.equals("1") || optLevel.equals("2"))) {
            return;
        }

        if (sContext == null) {
            return;
        }

        if (networkManager == null) {
            return;
        }

        // The chosen level is sent as "assetLevel"; the listener goes straight to the network
        // manager.
        sPubQueue.execute(() -> {
            final HashMap<String, String> map = new HashMap<>();
            map.put("assetLevel", optLevel);
            networkManager.loyalty(map, listener);
        });
    }

    /**
     * This function is called for getting loyalty details
     */
    public synchronized void getLoyaltyDetails(final boolean isFlatBuffer,
                                               final EventListener<?> listener) {
        // Sets the format flag, then asks with the levels "2", "0", "2".
        if (applicationData != null) {
            applicationData.flatBuffer = isFlatBuffer;
        }
        getLoyaltyDetails("2", "0", "2", isFlatBuffer, listener);
    }

    /**
     * This function is called for getting loyalty details with the given levels
     */
    public synchronized void getLoyaltyDetails(final String levelOL, final String levelEL,
                                               final String levelCL, final boolean isFlatBuffer,
                                               final EventListener<?> listener) {
        // Each of the three levels has to be "0", "1" or "2"; the first invalid one ends the call
        // silently.
        if (!(levelOL.equals("0") || levelOL.equals("1") || levelOL.equals("2"))) {
            return;
        }

        if (!(levelEL.equals("0") || levelEL.equals("1") || levelEL.equals("2"))) {
            return;
        }

        if (!(levelCL.equals("0") || levelCL.equals("1") || levelCL.equals("2"))) {
            return;
        }

        if (sContext == null) {
            return;
        }

        if (networkManager == null) {
            return;
        }

        // The flag lives on the shared ApplicationData and stays set after this call.
        if (applicationData != null) {
            applicationData.flatBuffer = isFlatBuffer;
        }

        sPubQueue.execute(() -> {
            final HashMap<String, String> map = new HashMap<>();
            map.put("assetLevel", levelOL);
            map.put("card", levelEL);
            map.put("level", levelCL);
            // The three levels map to the request keys "assetLevel", "card" and "level".
            networkManager.loyaltyDetails(map, listener);
        });
    }

    /**
     * This function is called for getting Loyalty Theme
     */
    public synchronized void getLoyaltyTheme(final boolean isFlatBuffer,
                                             final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }

        if (networkManager == null) {
            return;
        }

        if (applicationData != null) {
            applicationData.flatBuffer = isFlatBuffer;
        }

        sPubQueue.execute(() -> {
            // Requests the theme with no parameters; only the format flag above changes it.
            networkManager.loyaltyTheme(listener);
        });
    }

    /**
     * This function is called for when we want to collect all the items in inventory
     */
    public synchronized void viewLoyaltyItemsQueryRequest(final ArrayList<String> items,
                                                          final String optLevel, final String cliLevel,
                                                          final String locLevel, final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }
        // A non-null listener is registered under the stored message's clientId, so the response
        // can be matched to it.
        sPubQueue.execute(() -> {

            final JSONObject payload = EventBuilder.loyaltyItemsQueryEvent(items, optLevel, cliLevel, locLevel);
            if (listener != null) {
                transmitMessage(payload, listener);
            } else {
                transmitMessage(payload, null);
            }
        });
    }

    /**
     * This function specifies the listener for the inventory request
     */
    public synchronized void getInventoryRequest(@Nullable final List<Integer> invTypeList,
                                                 @Nullable final List<Integer> itemStatusList,
                                                 final EventListener<?> listener) {
        // Null or empty lists drop the request; each entry is logged as a warning and then unboxed
        // into an int array, so a null element throws NullPointerException.
        if (sContext == null || xnEventBuilder == null) {
            return;
        }

        if (invTypeList == null || invTypeList.isEmpty() || itemStatusList == null || itemStatusList.isEmpty()) {
            return;
        }

        for (int i = 0; i < invTypeList.size(); i++) {
            Logger.warn("invTypes :i :" + i + " " + String.valueOf(invTypeList.get(i)));
        }

        for (int i = 0; i < itemStatusList.size(); i++) {
            Logger.warn("itemStatuses :i :" + i + " " + String.valueOf(itemStatusList.get(i)));
        }

        final int[] types = new int[invTypeList.size()];
        final int[] statuses = new int[itemStatusList.size()];
        for (int i = 0; i < invTypeList.size(); i++) {
            types[i] = invTypeList.get(i);
        }
        for (int i = 0; i < itemStatusList.size(); i++) {
            statuses[i] = itemStatusList.get(i);
        }

        // Passes the arrays to the array overload, which does the queueing.
        getInventoryRequest(types, statuses, listener);
    }

    /**
     * This function specifies the listener for the inventory request
     */
    public synchronized void getInventoryRequest(@Nullable final int[] invTypeList, @Nullable final int[] itemStatusList,
                                                 final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }

        if (xnEventBuilder == null) {
            return;
        }

        // One inventory listener is kept on the flush layer and replaced by each call, so the most
        // recent caller's listener gets the answer.
        sPubQueue.execute((() -> {
            if (mFlushLayer != null) {
                mFlushLayer.inventoryListener = listener;
            }

            final JSONObject payload = EventBuilder.inventoryEvent(invTypeList, itemStatusList);
            transmitMessage(payload, null);
        }));
    }


    /**
     * This function is called for when we want to view the details of an item
     *
     * @param id         Item id
     * @param levelStage Level value
     * @param listener   listener for the event
     */
    public synchronized void viewDetailsRequest(final String id, final String levelStage, final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }
        if (xnEventBuilder == null) {
            return;
        }

        sPubQueue.execute(() -> {

            // Like the other view requests, the listener is tied to this message only when it is
            // not null.
            final JSONObject payload = EventBuilder.detailsEvent(id, levelStage);
            if (listener != null) {
                transmitMessage(payload, listener);
            } else {
                transmitMessage(payload, null);
            }
        });
    }

    /**
     * This function is called for when we want to view the details of a quest
     *
     * @param questId
     * @param levelId
     * @param listener listener for the event
     */
    public synchronized void viewQuestDetailsRequest(final String questId, final int levelId,
                                                     final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }
        sPubQueue.execute(() -> {
            // The quest id and level id go into a single details event.
            final JSONObject payload = EventBuilder.questDetailsEvent(questId, levelId);
            if (listener != null) {
                transmitMessage(payload, listener);
            } else {
                transmitMessage(payload, null);
            }
        });
    }

    /**
     * This function is called for when we want to request the scratch of an item
     *
     * @param itemId   Item scratch id
     * @param listener listener for the event
     */
    public synchronized void viewScratchRequest(final String itemId, final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }
        if (xnEventBuilder == null) {
            return;
        }

        sPubQueue.execute(() -> {
            // The listener is stored on the flush layer and also tied to this message's clientId.
            if (mFlushLayer != null) {
                mFlushLayer.scratchListener = listener;
            }
            final JSONObject payload = EventBuilder.scratchEvent(itemId);
            transmitMessage(payload, listener);
        });
    }

    public synchronized void statusUpdateScratchRequest(final String itemId,
                                                        final String statusKey, final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }

        // Any status key is passed through as it is; statusUpdateRequest, by contrast, accepts
        // only four values.
        sPubQueue.execute(() -> {
            JSONObject payload = EventBuilder.statusUpdateEvent(itemId, statusKey);
            transmitMessage(payload, listener);
        });
    }

    /**
     * Method for setting the callback method from mother app that will be invoked from Loyalty to Redeem
     * a reward.
     */
    public void registerRedeemCallback(RedeemListener listener) {
        // Replaces any earlier callback; null is accepted and turns redemption start off.
        callback = listener;
    }

    public void registerRedemptionCallback(RedemptionListener listener) {
        redemptionListener = listener;
    }

    /**
     * Method to be called the moment Reward Redemption is starting.
     */
    public void setRewardInProgress(LoyTransaction transaction) {
        // Does nothing while no redeem callback is set. The id is recorded and its timeout
        // scheduled before the host app is called, so a completion reported from inside the
        // callback finds the id and cancels the timer.
        if (callback == null) {
            Logger.warn("redeemCallback is not Registered");
            return;
        }
        mTransaction = transaction;
        Logger.info("Calling mother app callback with SKU :" + transaction.getRedeem().getReward().getRedeemable().getSku());
        pendingRedemptions.add(transaction.getRedeem().getRedemption().getId());
        scheduleRedemptionTimeout(transaction.getRedeem().getRedemption().getId());
        callback.redeemCallback(transaction.getRedeem().getReward().getRedeemable(), transaction.getRedeem().getRedemption().getId(), transaction.getAmount());
    }

    public void redemptionIsCompleted(boolean isSuccessful, String redemptionId) {
        Logger.info("Redemption is Completed :" + isSuccessful);

        // Whoever finishes first, the host app or the timeout, removes the id and cancels the
        // timer; cancel(false) does not interrupt a timeout that is already running.
        pendingRedemptions.remove(redemptionId);
        ScheduledFuture<?> timer = redemptionTimeoutTimers.remove(redemptionId);
        if (timer != null) {
            timer.cancel(false);
        }

        // The listener is called on every completion, even for an id no longer pending, and it
        // always gets the latest transaction.
        if (redemptionListener == null) {
            Logger.warn("redemptionIsCompleted is not Registered");
            return;
        }
        redemptionListener.onRedemptionCompleted(isSuccessful, redemptionId, mTransaction);
    }

    /**
     * Method for allowing Mother Apps to unregister to receive callback related notifications.
     */
    public void unregisterRedeemCallBack() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Requests the reward of an offer.
     */
    public void getOfferReward(String offerId, boolean isFlatBuffer, final EventListener<?> listener) {
        // A null or empty offer id is ignored; otherwise the reward is requested through the
        // scratch flow.
        if (offerId == null || offerId.isEmpty()) {
            return;
        }
        if (applicationData != null) {
            applicationData.flatBuffer = isFlatBuffer;
        }
        viewScratchRequest(offerId, listener);
    }

    /**
     * Fails a pending redemption if it is not completed within 7 seconds
     */
    private void scheduleRedemptionTimeout(final String redemptionId) {
        // Example: a redemption started at t=0 and not completed by t=7 s is reported to the
        // listener as failed with that id.
        redemptionTimeoutTimers.put(redemptionId, sPubQueue.schedule(() -> {
            if (pendingRedemptions.contains(redemptionId)) {
                redemptionIsCompleted(false, redemptionId);
            }
        }, 7L, TimeUnit.SECONDS));
    }

    /**
     * Sets the format flag, then reports the outcome to the back end only when networking exists.
     */
    public void completeRewardRedemption(boolean isSuccess, String redemptionId, boolean isFlatBuffer, final EventListener<?> listener) {
        if (applicationData != null) {
            applicationData.flatBuffer = isFlatBuffer;
        }
        if (networkManager != null) {
            networkManager.completeRedemption(isSuccess, redemptionId, listener);
        }
    }

    /**
     * Starts a redemption of kind "rewards" for the given id.
     */
    public void startRewardRedemption(String rewardId, boolean isFlatBuffer,
                                      final EventListener<?> listener) {
        if (applicationData != null) {
            applicationData.flatBuffer = isFlatBuffer;
        }
        if (networkManager != null) {
            networkManager.startRedemption("rewards", rewardId, listener);
        }
    }

    /**
     * This function is called if we want to tracked event using status
     *
     * @param redeemId
     * @param status
     */

    public synchronized void statusUpdateRequest(final String redeemId, final String status) {
        if (sContext == null) {
            return;
        }

        // Only "active", "inactive", "pending" and "completed" are sent; any other status is
        // ignored, and a null status throws NullPointerException.
        if (status.equals("active") || status.equals("inactive") || status.equals("pending") || status.equals("completed")) {
            sPubQueue.execute(() -> {
                final JSONObject payload = EventBuilder.statusUpdateEvent(redeemId, status);
                transmitMessage(payload, null);
            });
        }
    }

    /**
     * Listeners collect in a set per message id, so several callers can wait on one id and an
     * equal listener is added only once.
     */
    public void registerListener(String id, final EventListener<?> callback) {
        HashMap listenerRegistry = mFlushLayer.listenerRegistry;
        Set listeners = (Set) listenerRegistry.get(id);
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(callback);
        listenerRegistry.put(id, listeners);
    }

    /**
     * Removes every listener under the id; nothing happens while the registry is null.
     */
    public void unregisterListener(String id) {
        ListenerRegistry listenerRegistry = mFlushLayer.listenerRegistry;
        if (listenerRegistry != null) {
            listenerRegistry.unregister(id);
        }
    }

    //Automatic Push Notification
    public void setNotificationListener(NotificationListener listener) {
        // A null listener is ignored. The listener is sent to the config callback and the flush
        // layer, then told the current count at once, which is 0 when no notifications are loaded.
        if (listener == null) {
            return;
        }

        this.mNotificationListener = listener;
        if (mStartConfigCallback != null) {
            mStartConfigCallback.notificationListener = listener;
        }
        if (mFlushLayer != null) {
            mFlushLayer.notificationListener = listener;
        }
        if (sLoyalty == null) {
            listener.onNotificationsChanged(0);
        } else {
            Notifications notifications = sLoyalty.notifications;
            if (notifications != null) {
                listener.onNotificationsChanged(notifications.getTotal());
            } else {
                listener.onNotificationsChanged(0);
            }
        }
    }

    public NotificationListener getNotificationListener() {
        return mNotificationListener;
    }

    /**
     * Returns 0 before loyalty state or notifications exist.
     */
    public int getNotificationsCount() {
        int count = 0;
        if (sLoyalty != null && sLoyalty.notifications != null) {
            count = sLoyalty.notifications.getTotal();
        }
        return count;
    }

    public void unregisterNotificationListener() {
        mNotificationListener = null;
    }

    /**
     * A null or empty id is ignored; the callback goes straight to the network manager.
     */
    public void clearNotification(final String notificationId, NotificationCallback callback) {
        if (notificationId == null || notificationId.isEmpty()) {
            return;
        }

        if (networkManager != null) {
            networkManager.clearNotification(notificationId, callback);
        }
    }

    /**
     * Ignores null; only the flush layer reports balance increases.
     */
    public void setBalanceIncreasedListener(NotificationBalanceListener listener) {
        if (listener == null) {
            return;
        }

        if (mFlushLayer != null) {
            mFlushLayer.balanceListener = listener;
        }
    }

    /**
     * Must be called before initialize runs for the config callback to receive it.
     */
    public void setStartListener(StartListener listener) {
        if (listener == null) {
            return;
        }

        this.mStartListener = listener;
    }

    /**
     * Clears only the field here; a listener already copied into StartConfigCallback stays there.
     */
    public void removeStartListener() {
        mStartListener = null;
    }

    /**
     * After the listener is wired, it is told the current loyalty status at once, which is false
     * before loyalty state exists.
     */
    public void setLoyaltyListener(LoyaltyListener listener) {
        if (listener == null) {
            return;
        }

        if (mStartConfigCallback != null) {
            mStartConfigCallback.loyaltyListener = listener;
        }

        if (mFlushLayer != null) {
            mFlushLayer.loyaltyListener = listener;
        }

        if (sLoyalty == null) {
            listener.onLoyaltyStatusChanged(false);
        } else {
            listener.onLoyaltyStatusChanged(sLoyalty.loyaltyEnabled);
        }
    }

    public StartConfigCallback getStartConfigCallback() {
        return mStartConfigCallback;
    }

    /**
     * Ignores null; the listener is stored on the flush layer only.
     */
    public void setRewardUnlockedListener(RewardUnlockListener listener) {
        if (listener == null) {
            return;
        }
        if (mFlushLayer != null) {
            mFlushLayer.rewardUnlockListener = listener;
        }
    }

    /**
     * Ignores null; the offer-tag callback goes to the flush layer.
     */
    public void setOfferTagListener(EventListener<?> callback) {
        if (callback == null) {
            return;
        }

        if (mFlushLayer != null) {
            mFlushLayer.offerTagListener = callback;
        }
    }

    public String getLanguage() {
        return FontProvider.getInstance().getLanguage();
    }

    /**
     * A list entry matches an event type exactly, and "*" matches every type; see isExcludedEvent.
     */
    public void setExcludeEvents(final ArrayList<String> excludeEvents) {
        this.excludeEvents = excludeEvents;
    }

    public ArrayList<String> getExcludeEvents() {
        return excludeEvents;
    }

    /**
     * Example: an INAPP_ACTION whose action matches the list is excluded by name; a TIME_SPENT
     * event is excluded only if "TIME_SPENT" or "*" is in the list. A payload without "type"
     * throws JSONException and counts as not excluded.
     */
    public boolean isExcludedEvent(final JSONObject jsonObject) {
        try {
            String eventType = jsonObject.getString("type");
            if (eventType.equals("INAPP_ACTION") || eventType.equals("DP_EVENT")) {
                String eventName = jsonObject.getJSONObject("payload").getString("action");
                if (SyriraUtils.checkEqualsExcluded(eventName, excludeEvents)) {
                    return true;
                }
            }

            // With no list, only the action-name check above can exclude an event.
            if (excludeEvents == null || excludeEvents.isEmpty()) {
                return false;
            }

            for (String evEcluded : excludeEvents) {
                if (eventType.equals(evEcluded) || evEcluded.equals("*")) {
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    //Multilanguage support
    public boolean isRtl() {
        return isRTL;
    }

    /**
     * Loads a font file from the app's assets by path; a missing or bad file returns null after a
     * warning.
     */
    public Typeface getTypeface(String font) {
        Typeface tf;
        try {

            tf = Typeface.createFromAsset(sContext.getAssets(), String.format("%s", font));
            return tf;

        } catch (RuntimeException ex) {

            Logger.warn("Error : " + ex.getMessage());
            return null;

        }
    }

    /**
     * Price obfuscation
     *
     * @param productIdList A list of product ids which you would want to get corresponding obfuscated ids for.
     *                      Function will return a HashMap where keys correspond to the productId strings
     *                      passed in.
     */
    public synchronized HashMap<String, String> getSkus(List<String> productIdList) {
        // An empty request gives an empty map; before a session, each id maps to itself so callers
        // still get a usable answer.
        if (productIdList == null || productIdList.isEmpty()) {
            return new HashMap<>();
        }

        if (sContext == null || sPricingCenter == null) {
            HashMap<String, String> map = new HashMap<>();
            for (String productId : productIdList) {
                map.put(productId, productId);

            }
            return map;
        }

        return sPricingCenter.resolveSkus(productIdList);
    }


    /**
     * Example: a SKU known with ["a","b"] maps to that list, an unknown SKU maps to a list with
     * only itself, and a known SKU with an empty or null list is left out.
     */
    public synchronized HashMap<String, ArrayList<String>> getOriginalSkus(ArrayList<String> skus) {
        if (skus == null || skus.isEmpty() || sContext == null || sPricingCenter == null) {
            return new HashMap<>();
        }

        HashMap<String, ArrayList<String>> originalSkus = new HashMap<>();
        for (String sku : skus) {
            ArrayList<String> mappedSkus;
            if (sPricingCenter.originalSkus.containsKey(sku)) {
                mappedSkus = sPricingCenter.originalSkus.get(sku);
                if (mappedSkus == null || mappedSkus.isEmpty()) {
                    continue;
                }
            } else {
                mappedSkus = new ArrayList<>();
                mappedSkus.add(sku);
            }
            originalSkus.put(sku, mappedSkus);
        }
        return originalSkus;
    }

    @Deprecated
    public Syrira setLanguage(final Locale locale) {
        if (userData == null) {
            return this;
        }

        // A null locale falls back to the device default; before a session this does nothing.
        userData.locale = locale == null ? Locale.getDefault() : locale;
        return this;
    }

    public Syrira setLOYOrientation(final Orientation orientation) {
        if (sSessionHandler == null) {
            return this;
        }

        // Stored as the orientation's int code on the queue thread, so the call returns before the
        // write.
        sPubQueue.execute(() -> {
            final int orientationType = orientation.getOrientationType();
            final SharedPreferences.Editor editor = sSessionHandler.prefs.edit();
            editor.putInt("orientation", orientationType);
            editor.apply();
        });

        return this;
    }

    /**
     * Null by default, which means no event type is excluded by type.
     */
    private ArrayList<String> excludeEvents;


    /**
     * A null callback is ignored; a null typeList throws NullPointerException. The type names
     * replace any earlier list on the flush layer.
     */
    public void setAdsTagListener(EventListener<?> callback, List<AdType> typeList) {
        if (callback == null) {
            return;
        }

        List<String> adTypes = new ArrayList<>();

        for (AdType type : typeList) {
            adTypes.addAll(Collections.singleton(type.getName()));
        }

        if (mFlushLayer != null) {
            mFlushLayer.adTagListener = callback;
            mFlushLayer.adTypeNames = adTypes;
        }
    }

    /**
     * Like trackAction, an empty method name is rejected before queueing, but here the listener is
     * tied to the message.
     */
    public synchronized void queryPointsForEvent(final String methodName, final Object extraData, final EventListener<?> listener) {
        if (sContext == null) {
            return;
        }
        if (TextUtils.isEmpty(methodName)) {
            Logger.debug("Action is empty");
            return;
        }

        sPubQueue.execute(() -> {
            Logger.debug("******* Tracking QUERY EVENT *******");
            final JSONObject payload = EventBuilder.queryEvent(methodName, extraData);
            transmitMessage(payload, listener);
        });
    }

    /**
     * Only the host-app half of the sound switch; isSoundEnabled also needs the back-end flag.
     */
    public void setLoySounds(final boolean isSoundEnabled) {

        publisherSound = isSoundEnabled;
    }

    /**
     * Example: back end true and host app false gives false.
     */
    public boolean isSoundEnabled() {
        return backEndSound && publisherSound;
    }


    /**
     * One offers listener is kept on the flush layer, so the most recent caller's listener gets
     * the answer; null or empty ids return.
     */
    public void getOffers(final List<String> offerIds, final EventListener<?> listener) {
        if (sContext == null || xnEventBuilder == null) {
            return;
        }
        if (offerIds == null || offerIds.isEmpty()) {
            return;
        }

        sPubQueue.execute(() -> {
            //update the listener
            if (mFlushLayer != null) {
                mFlushLayer.offersListener = listener;
            }

            final JSONObject payload = EventBuilder.offersEvent(offerIds);
            transmitMessage(payload, null);
        });
    }

    /**
     * Works like getOffers, but for user status, with its own listener slot on the flush layer.
     */
    public void getUserStatus(final List<String> offerIds, final EventListener<?> listener) {
        if (sContext == null || xnEventBuilder == null) {
            return;
        }
        if (offerIds == null || offerIds.isEmpty()) {
            return;
        }

        sPubQueue.execute(() -> {
            //update the listener
            if (mFlushLayer != null) {
                mFlushLayer.userStatusListener = listener;
            }

            final JSONObject payload = EventBuilder.userStatusEvent(offerIds);
            transmitMessage(payload, null);
        });
    }

    /**
     * Returns the current sequence number and stores the next one
     */
    public long getSequence() {
        // Example: a stored value of 5 returns 5 and stores 6; the first call returns 0 and stores
        // 1.
        long sequence = sSessionHandler.getLong("sequence", 0);
        sSessionHandler.putLong("sequence", sequence + 1);
        return sequence;
    }

    //Syrira ADs Feature
    public void getAd(IAppOptions iAppOptions, IAdListener adListener, EventListener<?> listener) {
        // Every required part must exist; a missing one ends the call silently.
        if (networkManager == null || iAppOptions == null || adListener == null || interstitial == null) {
            return;
        }

        sPubQueue.execute(() -> {
            // The receiver gets this ad listener so later button and open broadcasts reach it.
            if (broadcastReceiver != null) {
                broadcastReceiver.adListener = adListener;
            }

            interstitial.options = iAppOptions;

            // Success first tells the ad listener the ad loaded, then passes the raw result to the
            // optional generic listener; an error does the same with failure.
            networkManager.requestAd(interstitial.getAdRequest(), new EventListener<Object>() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object result) {
                    adListener.onLoaded();
                    if (listener != null) {
                        ((EventListener<Object>) listener).onSuccess(result);
                    }
                }

                @Override
                public void onError() {
                    adListener.onFailed("Ad request failed");
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        });
    }

    public void showAd(IAppOptions iAppOptions, IAdListener adListener) {
        // Also needs the context and loyalty state, since a valid ad goes on to image download and
        // an activity start.
        if (networkManager == null || sContext == null || sLoyalty == null ||
                iAppOptions == null || adListener == null || interstitial == null) {
            return;
        }

        sPubQueue.execute(() -> {
            if (broadcastReceiver != null) {
                broadcastReceiver.adListener = adListener;
            }

            interstitial.options = iAppOptions;

            networkManager.requestAd(interstitial.getAdRequest(), new ApiCallback() {
                @Override
                public void onSuccess(Object result, ApiResponse response) {
                    // The result is expected to be an IAdModel; its payload and content are read
                    // without a null check on the payload.
                    IAdModel model = (IAdModel) result;
                    IAdResponse payload = model.getPayload();
                    IAdContent content = payload.getContent();

                    // Validate the interstitial data before showing it
                    String failure = null;
                    if (content == null) {
                        failure = "Interstitial Content is null";
                    } else {
                        IAdAsset assets = content.getAssets();
                        if (assets == null || assets.getBackground() == null) {
                            failure = "Interstitial Background image is null";
                        } else {
                            List<IAdChild> children = content.getChildren();
                            if (children == null || children.isEmpty()) {
                                failure = "Interstitial Children List is null or empty";
                            } else {
                                boolean hasCloseButton = false;
                                boolean hasActionButton = false;
                                // Only BUTTON children are checked; the tags "closeBtn" and
                                // "actionBtn" must both appear.
                                for (IAdChild child : children) {
                                    if (child.getType().equals("BUTTON")) {
                                        if (child.getTag().equals("closeBtn")) {
                                            hasCloseButton = true;
                                        } else if (child.getTag().equals("actionBtn")) {
                                            hasActionButton = true;
                                        }
                                        if (child.getStyle() == null || child.getAction() == null
                                                || child.getAssets() == null) {
                                            failure = "Interstitial Button property style is null";
                                            break;
                                        }
                                    }
                                }
                                if (failure == null) {
                                    IAppOptions options = interstitial.options;
                                    if (!hasCloseButton || !hasActionButton) {
                                        failure = "Interstitial Button is missing";
                                    } else if (options == null) {
                                        failure = "Interstitial iAppOptions is null";
                                    } else if (options.isImage()
                                            && (payload.getImage() == null || payload.getImage().equals(""))) {
                                        failure = "Interstitial Center image is null or empty";
                                    } else if (options.isHtml()
                                            && (payload.getHtml() == null || payload.getHtml().equals(""))) {
                                        failure = "Interstitial Html is null";
                                    }
                                }
                            }
                        }
                    }
                    Pair<Boolean, String> pair = failure == null
                            ? Pair.create(Boolean.TRUE, "")
                            : Pair.create(Boolean.FALSE, failure);

                    // On failure, the ad listener gets the message and a FAILED ad event is sent
                    // for the payload id.
                    if (pair.first != null && !pair.first) {
                        adListener.onFailed(pair.second);
                        if (model.getPayload() != null) {
                            networkManager.sendRequest(InterstitialManager.buildAdEvent("FAILED", model.getPayload().getId(), null));
                        }
                        return;
                    }

                    // onLoaded fires before the images download, so the activity can still fail to
                    // open after a loaded callback.
                    adListener.onLoaded();

                    if (userData != null) {
                        downloadAdImages(model.getPayload(), adListener, userData.languageTag);
                    }
                }

                @Override
                public void onError(ApiResponse response) {
                    // A failed request also clears any pending cancel so it does not cancel the
                    // next ad.
                    adListener.onFailed(response.getMessage());
                    isAdCanceled = false;
                }
            });
        });
    }

    /**
     * Collects the image URLs for the chosen language from the background, the "mainImg" image and
     * both buttons; only WPImage assets give URLs, and each can give several.
     */
    private void downloadAdImages(final IAdResponse model, final IAdListener listener, final String language) {
        ArrayList<String> imageUrls = new ArrayList<>();
        WPAsset asset = model.getContent().getAssets().getBackground();
        if (asset instanceof WPImage) {
            imageUrls.addAll(((WPImage) asset).getUrl(language));
        }
        for (IAdChild adChild : model.getContent().getChildren()) {
            switch (adChild.getType()) {
                case "IMAGE":
                    if (adChild.getTag().equals("mainImg")) {
                        asset = adChild.getAssets().getBackground();
                        if (asset instanceof WPImage) {
                            imageUrls.addAll(((WPImage) asset).getUrl(language));
                        }
                    }
                    break;

                case "BUTTON":
                    if (adChild.getTag().equals("closeBtn")) {
                        asset = adChild.getAssets().getBackground();
                        if (asset instanceof WPImage) {
                            imageUrls.addAll(((WPImage) asset).getUrl(language));
                        }
                    } else if (adChild.getTag().equals("actionBtn")) {
                        asset = adChild.getAssets().getBackground();
                        if (asset instanceof WPImage) {
                            imageUrls.addAll(((WPImage) asset).getUrl(language));
                        }
                    }
                    break;
            }
        }

        // The cancel flag is checked after the URLs are collected and before loading, and clearing
        // it means one cancel drops only one ad.
        if (isAdCanceled) {
            Logger.info("WPAd is canceled");
            isAdCanceled = false;
            return;
        }

        // The interstitial opens in portrait only after every image has loaded.
        Syrira.getInstance().getImageLoader().load(
                imageUrls, new ImageDownloader.ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onSuccess(ImageResult<Bitmap> result, List<Bitmap> bitmap) {
                        sContext.startActivity(InterstitialActivity.createIntent(sContext,
                                language, "PORTRAIT", model));
                    }

                    @Override
                    public void onError(ImageResult<Bitmap> result) {
                        // An image failure is reported to the ad listener and sent as a FAILED ad
                        // event with the ad id.
                        listener.onFailed("Error downloading Ad Image");
                        networkManager.sendRequest(InterstitialManager.buildAdEvent("FAILED", model.getId(), null));
                    }
                });
    }

    public void cancelAdRequest() {
        // Takes effect only if set before downloadAdImages reaches its check.
        this.isAdCanceled = true;
    }

    /**
     * Called whenever we want to dump all the events added to DB
     */
    public void dumpEvents() {
        // Flushing needs all three: a connection, a pool that is not shut down, and userData
        // marked ready to flush; otherwise stored events wait for a later call.
        if (!ConnectionChecker.getInstance(sContext).isConnected()) {
            return;
        }

        if (this.pool != null) {
            if (this.pool.isShutdown()) return;
        }

        if (userData != null && userData.readyToFlush) {
            mFlushLayer.flush();
        }
    }

    /**
     * Stores the message in the database and triggers sending it to the Syrira Backend
     *
     * @param payload JSONObject that contains all the event data to send
     */
    private void transmitMessage(final JSONObject payload, EventListener<?> listener) {
        // Order of checks: lock, then exclusion, then a stored syrira_id; only events that pass
        // all three are stored and flushed.
        if (lockSDK) {
            Logger.debug("Syrira SDK is Locked for this User(no TrackEvents, no SendEvents)");
            return;
        }

        final boolean isExcluded = isExcludedEvent(payload);

        if (isExcluded) {
            return;
        }

        try {
            // Without a stored syrira_id the event is only logged and is lost, not queued for
            // later.
            if (sSessionHandler.getString("syrira_id") == null) {
                Logger.debug("SyriraID is empty. Unable to save this event into the Database : " + payload);
            } else {
                // Each header gets a fresh random UUID among its fields; the listener is
                // registered under the header's clientId so the reply can find it.
                final JSONObject messageHeader = getMessageHeader();
                final JSONObject wpMessage = EventBuilder.wrapMessage(messageHeader, payload);
                mDatabaseLayer.insert(wpMessage);
                if (listener != null) {
                    registerListener(messageHeader.getString("clientId"), listener);
                }
                // Every stored event triggers a flush attempt right away.
                dumpEvents();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a started session, since it reads userData, applicationData and the locale without
     * null checks.
     */
    public JSONObject getMessageHeader() {
        return EventBuilder.createHeader(userData.userName, userData.userId, applicationData.packageName,
                applicationData.appToken, getSdkVersion(), userData.timeZone, applicationData.appVersion,
                UUID.randomUUID().toString(), userData.locale.toString(), userData.deviceId, userData.sessionId);
    }

    /**
     * Stores the fetched advertising id as the device id, persists it so later starts skip the
     * lookup, then starts the config request.
     */
    private final GoogleAdvertisingHelper.Callback googleAdvCallback = new GoogleAdvertisingHelper.Callback() {
        @Override
        public void onIdReceived(final String advertisingId) {
            //Copy value to core variable
            userData.deviceId = advertisingId;
            //Persist value to disk
            sSessionHandler.putString("device_id", advertisingId);
            setUsernameRequestStart();
        }
    };
}
