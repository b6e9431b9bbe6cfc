/*
 * Connects a Cocos2d-x game to two ad stacks: XMediator serves rewarded and interstitial ads, and
 * AppLovin MAX serves a bottom banner. Results go back to native code through static native
 * callbacks, which run on the GL thread. The constructor stores the instance in a static field,
 * and each static entry point checks that field first. initMax builds targeting data in the
 * background and then starts XMediator on the main handler. Its init result attaches listeners,
 * starts loads, starts the banner path and fires both init callbacks. Rewarded shows track
 * per-show flags so that a reward is granted at most once and the close is reported once, after
 * any reward.
 */
package org.torbezo.hollywood;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.InitResult;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.weldedor.android.xmediator.core.api.InterstitialAds;
import com.weldedor.android.xmediator.core.api.RewardedAds;
import com.weldedor.android.xmediator.core.api.XMediatorAds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MaxAdController {

    private static final String TAG = "MaxAdController";
    private static final String DEBUG_REVENUE_LOG_TAG = "DevAgentAdRevenue";
    /**
     * Sent as the ad_format value for XMediator impressions; banner impressions use the MAX format
     * label instead.
     */
    private static final String REWARDED_FORMAT_LABEL = "REWARDED";
    private static final String INTERSTITIAL_FORMAT_LABEL = "INTER";
    /**
     * Every revenue event uses these two fixed values, both in the Firebase bundle and in the
     * Singular call.
     */
    private static final String AD_REVENUE_PLATFORM = "AppLovin";
    private static final String AD_REVENUE_CURRENCY = "USD";
    /**
     * Used only when this class initializes AppLovin itself, which happens only if XMediator init
     * failed and AppLovin is not yet initialized.
     */
    private static final String APPLOVIN_MAX_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";
    private static final String MAX_BANNER_AD_UNIT_ID = "YOUR_MAX_BANNER_AD_UNIT_ID";
    /**
     * All XMediator load, ready and show calls use these fixed IDs; a caller's placement string is
     * passed only as the extra show argument.
     */
    private static final String LOOMIT_REWARDED_PLACEMENT_ID = "YOUR_REWARDED_PLACEMENT_ID";
    private static final String LOOMIT_INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Banner polling checks at attempt 0 and then every 500 ms up to attempt 120, so it gives up
     * after 60 seconds (121 checks).
     */
    private static final int MAX_INIT_WAIT_ATTEMPTS = 120;
    private static final long MAX_INIT_WAIT_STEP_MS = 500;
    /**
     * Grace period after a rewarded dismiss with no reward yet, during which a late onEarnedReward
     * can still grant it.
     */
    private static final long REWARD_AFTER_DISMISS_WAIT_MS = 1000;

    /**
     * Set from a "segmentName:value" entry in the segments string; stays "" otherwise.
     */
    private String mSegmentName = "";
    private String mUserId = "";
    /**
     * Replaced on the main thread when the SDK start runs, then copied into AppLovin extra
     * parameters by startMaxBanner.
     */
    private Map<String, String> mTargetingParameters = new LinkedHashMap<>();

    private MaxAdView mBannerAd = null;
    /**
     * One-shot guard: the banner path runs at most once per instance, even if it fails.
     */
    private boolean mBannerStartRequested = false;
    /**
     * The game's requested visibility; applyBannerVisibility combines it with mActivityPaused.
     */
    private volatile boolean mShouldShowBanner = false;
    private boolean mActivityPaused = false;
    /**
     * Makes only the first initialize call start XMediator; later calls are dropped on the main
     * thread.
     */
    private boolean mStartRequested = false;
    /**
     * Volatile because the static availability checks read it from the game's thread.
     */
    private volatile boolean mInitialized = false;
    /**
     * Once true, loadInterstitialIfNeeded issues no further loads.
     */
    private boolean mInterstitialLoadRequested = false;

    /**
     * Rewarded show state: active runs from show to close or failure, displayed from onShowed,
     * then earned and dismissed; the pending runnable is the delayed close timer.
     */
    private boolean mRewardedShowActive = false;
    private boolean mRewardedShowDisplayed = false;
    private boolean mRewardEarned = false;
    private boolean mRewardedDismissed = false;
    private Runnable mPendingRewardedClose = null;

    private final Cocos2dxActivity mActivity;
    private static MaxAdController controller = null;

    /**
     * Runs initialize in the background; initialize posts the actual SDK start back to the main
     * handler.
     */
    public static void initMax(String userId, double monetizationIndex, int level, String segments) {
        if(controller != null) {
            Hollywood.runInBackground(() -> controller.initialize(userId, monetizationIndex, level, segments));
        }
    }

    public static boolean isVideoAvailable(String placement) {
        // False until setUpAds has attached listeners; readiness is asked for the fixed rewarded
        // placement ID.
        return controller != null && controller.mInitialized && XMediatorAds.getRewarded().isReady(LOOMIT_REWARDED_PLACEMENT_ID);
    }

    public static void showVideoForPlacement(String placement) {
        // The GL-resume block is set before posting; if no show happens it is lifted on the else
        // branch, and a failed show lifts it in onFailedToShow.
        Hollywood.blockGLResume(true);
        Hollywood.getMainHandler().post(() -> {
            if(controller != null && controller.mInitialized) {
                // Per-show flags are reset so callbacks left over from an earlier show cannot
                // grant a reward or report a close for this one. A close still waiting on its
                // timer from the earlier show is reported first.
                if (controller.mPendingRewardedClose != null) {
                    controller.reportRewardedClose();
                }
                controller.mRewardedShowActive = true;
                controller.mRewardedShowDisplayed = false;
                controller.mRewardEarned = false;
                controller.mRewardedDismissed = false;
                // A null or empty placement uses the two-argument show; otherwise the string goes
                // along as the extra argument.
                if(placement == null || placement.isEmpty()) {
                    XMediatorAds.getRewarded().show(LOOMIT_REWARDED_PLACEMENT_ID, controller.mActivity);
                } else {
                    XMediatorAds.getRewarded().show(LOOMIT_REWARDED_PLACEMENT_ID, controller.mActivity, placement);
                }
            } else {
                Hollywood.blockGLResume(false);
            }
        });
    }

    public static boolean isInterstitialAvailable() {
        return controller != null && controller.mInitialized && XMediatorAds.getInterstitial().isReady(LOOMIT_INTERSTITIAL_PLACEMENT_ID);
    }

    public static void showInterstitial() {
        // Same pattern as the rewarded show, without per-show flags; show failure lifts the block
        // in the interstitial listener.
        Hollywood.blockGLResume(true);
        Hollywood.getMainHandler().post(() -> {
            if(controller != null && controller.mInitialized) {
                XMediatorAds.getInterstitial().show(LOOMIT_INTERSTITIAL_PLACEMENT_ID, controller.mActivity);
            } else {
                Hollywood.blockGLResume(false);
            }
        });
    }

    public static void requestInterstitial() {
        if(controller != null) {
            controller.loadInterstitialIfNeeded();
        }
    }

    public static void showBanner() {
        if(controller != null) {
            controller.setBannerVisibility(true);
        }
    }

    public static void hideBanner() {
        if(controller != null) {
            controller.setBannerVisibility(false);
        }
    }

    public static String getSegmentName() {
        return controller != null ? controller.mSegmentName : "";
    }

    /**
     * Each new instance replaces the static one, so static calls always reach the most recently
     * built controller.
     */
    public MaxAdController(Cocos2dxActivity activity) {
        this.mActivity = activity;
        controller = this;
    }

    /**
     * Builds targeting data and init settings on the calling thread, with test and verbose modes
     * off, then posts the start. A RuntimeException anywhere is swallowed, which leaves ads
     * uninitialized. Later calls still rebuild parameters, and so can change mSegmentName, even
     * though their start is discarded.
     */
    public void initialize(String userId, double monetizationIndex, int level, String segments) {
        try {
            Map<String, String> targetingParameters = buildTargetingParameters(monetizationIndex, level, segments);
            CustomProperties.Builder customPropertiesBuilder = new CustomProperties.Builder();
            for(Map.Entry<String, String> entry : targetingParameters.entrySet()) {
                customPropertiesBuilder.addString(entry.getKey(), entry.getValue());
            }
            UserProperties userProperties = new UserProperties(userId, customPropertiesBuilder.build());
            InitSettings initSettings = new InitSettings.Builder()
                    .setUserProperties(userProperties)
                    .setTest(false)
                    .setVerbose(false)
                    .build();
            Hollywood.getMainHandler().post(() -> {
                // Checked on the main thread, so racing initialize calls cannot both start the
                // SDK.
                if (mStartRequested || mActivity.isFinishing()) {
                    return;
                }
                mStartRequested = true;
                // A null ID is stored as "" so the isEmpty check in startMaxBanner cannot throw.
                mUserId = userId == null ? "" : userId;
                mTargetingParameters = targetingParameters;
                // The result is reposted to the main handler so that onSdkInitialized touches
                // state on the same thread as the listeners; Unit.INSTANCE is the required Kotlin
                // return.
                XMediatorAds.startWith(mActivity, getXMediatorAppKey(), initSettings, initResult -> {
                    Hollywood.getMainHandler().post(() -> onSdkInitialized(initResult));
                    return Unit.INSTANCE;
                });
            });
        } catch (RuntimeException ignore) {}
    }

    /**
     * Pausing hides the banner without touching the requested visibility, so onResume restores
     * whatever was last asked for.
     */
    public void onPause() {
        mActivityPaused = true;
        applyBannerVisibility();
    }

    public void onResume() {
        mActivityPaused = false;
        applyBannerVisibility();
    }

    /**
     * The visibility request is cleared at once, but teardown is posted: listeners are removed,
     * then the banner is detached and destroyed and the field is nulled so applyBannerVisibility
     * skips it.
     */
    public void destroy() {
        mShouldShowBanner = false;
        Hollywood.getMainHandler().post(() -> {
            XMediatorAds.getRewarded().removeListener(mRewardedAdListener);
            XMediatorAds.getInterstitial().removeListener(mInterstitialAdListener);
            if (mBannerAd == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) mBannerAd.getParent();
            if (parent != null) {
                parent.removeView(mBannerAd);
            }
            mBannerAd.destroy();
            mBannerAd = null;
        });
    }

    /**
     * The volatile flag is written immediately from any thread; the view change is posted because
     * Android views must be changed on the UI thread.
     */
    private void setBannerVisibility(boolean shouldShowBanner) {
        mShouldShowBanner = shouldShowBanner;
        Hollywood.getMainHandler().post(this::applyBannerVisibility);
    }

    /**
     * The banner path starts whether or not XMediator init succeeded; the success flag only
     * decides whether AppLovin is initialized here. Both native init callbacks fire in either
     * case, in this order.
     */
    private void onSdkInitialized(InitResult result) {
        boolean initSucceeded = result instanceof InitResult.Success;
        if (initSucceeded) {
            setUpAds();
        }
        startMaxBanner(initSucceeded);
        mActivity.runOnGLThread(() -> {
            onInitialized();
            onInitializationCallback();
        });
    }

    /**
     * Listeners are attached before mInitialized is set, so no show can start before callbacks are
     * in place. The interstitial load runs after the flag is set, because its posted check needs
     * the flag.
     */
    private void setUpAds() {
        try {
            XMediatorAds.getRewarded().addListener(mRewardedAdListener);
            XMediatorAds.getInterstitial().addListener(mInterstitialAdListener);
            mInitialized = true;
            XMediatorAds.getRewarded().load(LOOMIT_REWARDED_PLACEMENT_ID);
            loadInterstitialIfNeeded();
        } catch (RuntimeException ignore) {}
    }

    private void loadInterstitialIfNeeded() {
        // Posting makes the check-and-set run on the main thread, so concurrent requests from
        // other threads cannot both trigger a load.
        Hollywood.getMainHandler().post(() -> {
            if (!mInitialized || mInterstitialLoadRequested) {
                return;
            }
            mInterstitialLoadRequested = true;
            XMediatorAds.getInterstitial().load(LOOMIT_INTERSTITIAL_PLACEMENT_ID);
        });
    }

    /**
     * Each callback that does work hops to the main handler before touching show flags, then
     * queues any native call on the GL thread.
     */
    private final RewardedAds.Listener mRewardedAdListener = new RewardedAds.Listener() {
        @Override
        public void onLoaded(String placementId, LoadResult loadResult) {
            Hollywood.getMainHandler().post(() -> {
                mActivity.runOnGLThread(() -> onVideoAvailabilityChanged(true));
            });
        }

        @Override
        public void onShowed(String placementId) {
            Hollywood.getMainHandler().post(() -> {
                // Marks the show as displayed only while one is active, so a stray onShowed cannot
                // enable a reward for no show.
                if (mRewardedShowActive) {
                    mRewardedShowDisplayed = true;
                }
                mActivity.runOnGLThread(MaxAdController::onVideoOpened);
            });
        }

        @Override
        public void onClicked(String placementId) {
        }

        @Override
        public void onEarnedReward(String placementId) {
            Hollywood.getMainHandler().post(() -> {
                // Grants the reward at most once per show, and only after onShowed. The reward is
                // queued to the GL thread before the close. If the dismiss already arrived and is
                // waiting on its timer, the close is sent now and the timer is cancelled.
                if (mRewardedShowActive && mRewardedShowDisplayed && !mRewardEarned) {
                    mRewardEarned = true;
                    mActivity.runOnGLThread(MaxAdController::onVideoFinishedWatching);
                    if (mRewardedDismissed) {
                        reportRewardedClose();
                    }
                }
            });
        }

        @Override
        public void onDismissed(String placementId) {
            Hollywood.getMainHandler().post(() -> {
                // Duplicate dismisses, or dismisses with no active show, are ignored.
                if (!mRewardedShowActive || mRewardedDismissed) {
                    return;
                }
                mRewardedDismissed = true;
                // Example: a dismiss at 0 ms with no reward arms a 1000 ms timer. A reward at 300
                // ms then sends finished-watching and closes at once; with no reward, the timer
                // sends only the close at 1000 ms.
                if (mRewardEarned) {
                    reportRewardedClose();
                } else {
                    // Give a late reward callback time to arrive before reporting the close.
                    mPendingRewardedClose = MaxAdController.this::reportRewardedClose;
                    Hollywood.getMainHandler().postDelayed(mPendingRewardedClose, REWARD_AFTER_DISMISS_WAIT_MS);
                }
            });
        }

        @Override
        public void onFailedToShow(String placementId, ShowError showError) {
            Hollywood.getMainHandler().post(() -> {
                // Ends the show, so later dismiss or reward callbacks are ignored; the game gets
                // onVideoFailed instead of onVideoClosed.
                mRewardedShowActive = false;
                mActivity.runOnGLThread(() -> onVideoFailed(showError.getMessage()));
                Hollywood.blockGLResume(false);
            });
        }

        @Override
        public void onImpression(String placementId, ImpressionData impressionData) {
            Hollywood.getMainHandler().post(() -> logAdRevenue(impressionData, REWARDED_FORMAT_LABEL));
        }
    };

    /**
     * No per-show state: interstitial callbacks are only forwarded to native code on the GL
     * thread.
     */
    private final InterstitialAds.Listener mInterstitialAdListener = new InterstitialAds.Listener() {
        @Override
        public void onLoaded(String placementId, LoadResult loadResult) {
        }

        @Override
        public void onShowed(String placementId) {
            Hollywood.getMainHandler().post(() -> {
                mActivity.runOnGLThread(MaxAdController::onInterstitialShown);
            });
        }

        @Override
        public void onClicked(String placementId) {
        }

        @Override
        public void onDismissed(String placementId) {
            Hollywood.getMainHandler().post(() -> {
                mActivity.runOnGLThread(MaxAdController::onInterstitialClosed);
            });
        }

        @Override
        public void onFailedToShow(String placementId, ShowError showError) {
            Hollywood.getMainHandler().post(() -> {
                mActivity.runOnGLThread(() -> onInterstitialFailed(showError.getMessage()));
                Hollywood.blockGLResume(false);
            });
        }

        @Override
        public void onImpression(String placementId, ImpressionData impressionData) {
            Hollywood.getMainHandler().post(() -> logAdRevenue(impressionData, INTERSTITIAL_FORMAT_LABEL));
        }
    };

    private void startMaxBanner(boolean initSucceeded) {
        // Runs once; the flag is set before the try, so an exception ends the banner path with no
        // retry.
        if (mBannerStartRequested || mActivity.isFinishing()) {
            return;
        }
        mBannerStartRequested = true;
        try {
            AppLovinSdk sdk = AppLovinSdk.getInstance(mActivity);
            AppLovinSdkSettings settings = sdk.getSettings();
            // Targeting data goes to AppLovin as extra parameters on every run, whichever SDK ends
            // up initializing.
            for (Map.Entry<String, String> entry : mTargetingParameters.entrySet()) {
                settings.setExtraParameter(entry.getKey(), entry.getValue());
            }
            if (!sdk.isInitialized() && !initSucceeded) {
                settings.setVerboseLogging(false);
                if (!mUserId.isEmpty()) {
                    settings.setUserIdentifier(mUserId);
                }
                // The completion callback is empty because readiness is found by polling in
                // createBannerWhenMaxReady.
                sdk.initialize(AppLovinSdkInitializationConfiguration.builder(APPLOVIN_MAX_SDK_KEY)
                        .setMediationProvider("max")
                        .build(), maxInitResult -> {});
            }
        } catch (RuntimeException ignore) {
            return;
        }
        createBannerWhenMaxReady(0);
    }

    /**
     * Rechecks AppLovin readiness every MAX_INIT_WAIT_STEP_MS on the main handler, and stops if
     * the activity finishes or the attempts run out.
     */
    private void createBannerWhenMaxReady(int attempt) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (AppLovinSdk.getInstance(mActivity).isInitialized()) {
            createBannerAd();
            return;
        }
        if (attempt >= MAX_INIT_WAIT_ATTEMPTS) {
            return;
        }
        Hollywood.getMainHandler().postDelayed(() -> createBannerWhenMaxReady(attempt + 1), MAX_INIT_WAIT_STEP_MS);
    }

    private void createBannerAd() {
        // Idempotent: an existing banner, or a finishing activity, stops creation.
        if (mBannerAd != null || mActivity.isFinishing()) {
            return;
        }
        // The adaptive height comes in dp and is converted for layout; for example, 50 dp at
        // density 2.0 gives 100 px.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
        MaxAdViewConfiguration adViewConfiguration = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                .build();
        mBannerAd = new MaxAdView(MAX_BANNER_AD_UNIT_ID, adViewConfiguration);
        mBannerAd.setListener(mBannerAdListener);
        mBannerAd.setRevenueListener(mBannerRevenueListener);
        mBannerAd.setBackgroundColor(Color.TRANSPARENT);
        // Visibility is applied before the view is attached, so a banner that is not wanted is
        // never shown.
        applyBannerVisibility();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        layoutParams.gravity = Gravity.BOTTOM;
        mBannerAd.setLayoutParams(layoutParams);
        // Full width, pinned to the bottom of the activity's content view; loading starts only
        // after the view is attached.
        ViewGroup contentView = mActivity.findViewById(android.R.id.content);
        contentView.addView(mBannerAd);
        mBannerAd.loadAd();
    }

    private void applyBannerVisibility() {
        if (mBannerAd == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden banner takes no layout space; it shows only if
        // requested and the activity is not paused.
        mBannerAd.setVisibility(mShouldShowBanner && !mActivityPaused ? View.VISIBLE : View.GONE);
    }

    /**
     * All callbacks are no-ops; the listener is attached with empty bodies.
     */
    private final MaxAdViewAdListener mBannerAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }
    };

    /**
     * Null ads are skipped; a missing format is logged with an empty format label.
     */
    private final MaxAdRevenueListener mBannerRevenueListener = ad -> {
        if (ad == null) {
            return;
        }
        MaxAdFormat format = ad.getFormat();
        logAdRevenue(ad.getRevenue(), ad.getNetworkName(), format != null ? format.getLabel() : "", ad.getAdUnitId());
    };

    private void logAdRevenue(ImpressionData impressionData, String source) {
        if (impressionData == null) {
            return;
        }
        // Going through the decimal string keeps the float's printed value: 0.1f becomes 0.1,
        // where direct widening would give 0.10000000149011612.
        logAdRevenue(Double.parseDouble(Float.toString(impressionData.getRevenue())), impressionData.getAdNetwork(), source, impressionData.getPlacementId());
    }

    /**
     * Firebase gets the full ad_impression bundle, while Singular gets only platform, currency and
     * revenue; the returned bundle is ignored by both callers.
     */
    private Bundle logAdRevenue(double revenue, String adSource, String adSourceType, String adUnitId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", AD_REVENUE_PLATFORM);
        bundle.putString("ad_source", adSource);
        bundle.putString("ad_format", adSourceType);
        bundle.putString("ad_unit_name", adUnitId);
        bundle.putString("currency", AD_REVENUE_CURRENCY);
        bundle.putDouble("value", revenue);
        Hollywood.getmFirebaseAnalytics().logEvent("ad_impression", bundle);
        Singular.adRevenue(new SingularAdData(AD_REVENUE_PLATFORM, AD_REVENUE_CURRENCY, revenue));
        return bundle;
    }

    /**
     * Always cancels the pending timer first, so it cannot fire after a close. mRewardedShowActive
     * then makes the close go out at most once per show.
     */
    private void reportRewardedClose() {
        if (mPendingRewardedClose != null) {
            Hollywood.getMainHandler().removeCallbacks(mPendingRewardedClose);
            mPendingRewardedClose = null;
        }
        if (!mRewardedShowActive) {
            return;
        }
        mRewardedShowActive = false;
        mActivity.runOnGLThread(MaxAdController::onVideoClosed);
    }

    /**
     * Example: monetizationIndex 0.00005 gives is_paying_user "false". Segments
     * "segmentName:whales,ab:2,flag" add segmentName=whales, ab=2 and flag="", and set
     * mSegmentName to "whales".
     */
    private Map<String, String> buildTargetingParameters(double monetizationIndex, int level, String segments) {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("is_paying_user", monetizationIndex > 0.0001 ? "true" : "false");
        parameters.put("player_level", String.valueOf(level));
        parameters.put("lifetime_value", String.valueOf(monetizationIndex));
        // Empty entries such as those from ",," are skipped. A later key overwrites an earlier
        // one, including the three fixed keys, but LinkedHashMap keeps the key's first position.
        for (String segment : segments.split(",")) {
            if (!segment.isEmpty()) {
                String[] parts = segment.split(":");
                String key = parts[0];
                // Only the text between the first and second colon is kept: "a:b:c" stores a=b.
                String value = parts.length > 1 ? parts[1] : "";
                parameters.put(key, value);
                if ("segmentName".equals(key)) {
                    mSegmentName = value;
                }
            }
        }
        String sid = NanoAndroidFunctions.getSID();
        // SID is added last, and only when non-empty.
        if (!sid.isEmpty()) {
            parameters.put("SID", sid);
        }
        return parameters;
    }

    /**
     * Reads the "xmediator.app.key" entry from the application's manifest meta-data; returns null
     * if the package lookup fails.
     */
    private String getXMediatorAppKey() {
        try {
            ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo(
                    mActivity.getPackageName(),
                    PackageManager.GET_META_DATA
            );

            Bundle bundle = ai.metaData;
            return bundle.getString("xmediator.app.key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // native callbacks

    public static native void onVideoAvailabilityChanged(boolean availability);
    public static native void onVideoOpened();
    /**
     * Sent only from reportRewardedClose, so at most once per rewarded show.
     */
    public static native void onVideoClosed();
    public static native void onVideoFinishedWatching();
    public static native void onVideoFailed(String error);
    /**
     * Sent after every XMediator init result, success or failure, followed by
     * onInitializationCallback.
     */
    public static native void onInitialized();
    public static native void onInitializationCallback();
    public static native void onInterstitialShown();
    public static native void onInterstitialClosed();
    public static native void onInterstitialFailed(String error);
}
