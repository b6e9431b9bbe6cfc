/*
 * Bridges the IronSource mediation SDK to native game code. The constructor stores the live
 * instance in a static field, and the static entry points use it: initialization runs as a
 * background runnable, interstitial loading goes straight to the SDK, and shows of interstitials
 * and rewarded videos are posted to the main handler. SDK callbacks from the two LevelPlay
 * listeners are forwarded to native methods through runOnGLThread, so native code gets the handled
 * ad events on the GL thread. Each show first blocks GL resume, and either a show-failure callback
 * or a missing controller lifts that block. Impression revenue is reported to AppsFlyer, Firebase
 * Analytics and Singular.
 */
package org.torbezo.hollywood;

import android.os.Bundle;

import com.appsflyer.MediationNetwork;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSourceController
{
    private static final String IRONSOURCE_APP_ID = "YOUR_IRONSOURCE_APP_KEY";
    private static final String IRONSOURCE_APP_ID_DEV = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Holds the most recently constructed instance. The static entry points do nothing, or return
     * defaults, while it is null.
     */
    private static IronSourceController controller;

    private Cocos2dxActivity mActivity = null;
    private String userId = "";

    /**
     * Filled by the segment listener registered in setIronSourceSegments. It stays empty until the
     * SDK reports a name.
     */
    private String mIronSourceSegmentName = "";

    private static final String TAG = IronSourceController.class.getSimpleName();

    public static native void onInitialized();

    public static native void onInitializationCallback();

    public static native void onVideoFinishedWatching();
    public static native void onVideoAvailabilityChanged(boolean value);

    public static native void onInterstitialClosed();
    public static native void onInterstitialFailed(String errorMessage);
    public static native void onInterstitialShown();

    public static native void onVideoClosed();
    public static native void onVideoFailed(String errorMessage);
    public static native void onVideoOpened();

    /**
     * Must run before initIronSource, requestInterstitial or any show call, because those all
     * check the static controller first.
     */
    public IronSourceController(Cocos2dxActivity mActivity) {
        this.mActivity = mActivity;
        controller = this;
    }

    public static String getSegmentName() {
        if(controller != null) {
            return controller.mIronSourceSegmentName;
        } else {
            return "";
        }
    }

    /**
     * Hands Initialize to Hollywood.runInBackground. The call is skipped without any error when no
     * controller has been constructed yet.
     */
    public static void initIronSource(final String userId, final double totalIAP, final int level, final String customSegments) {
        if(controller != null){
            Runnable runnable = () -> controller.Initialize(userId,totalIAP,level,customSegments);
            Hollywood.runInBackground(runnable);
        }
    }


    public static boolean isInterstitialAvailable(){
        return IronSource.isInterstitialReady();
    }

    /**
     * A video counts as available only if one is loaded and the named placement is not capped. For
     * example, a loaded video on a capped placement returns false.
     */
    public static boolean isVideoAvailable(final String placementName) {
        boolean videoAvailable = IronSource.isRewardedVideoAvailable();
        boolean placementCapped = IronSource.isRewardedVideoPlacementCapped(placementName);
        return videoAvailable && !placementCapped;
    }

    /**
     * The result of the load arrives later through mLevelPlayInterstitialListener, not as a return
     * value.
     */
    public static void requestInterstitial(){
        if(controller != null)
            IronSource.loadInterstitial();
    }
    /**
     * GL resume is blocked before the show is posted to the main handler. The interstitial and
     * rewarded onAdShowFailed callbacks lift the block again, as does a show with no controller.
     */
    public static void showInterstitial(){
        Hollywood.blockGLResume(true);
        // The null check runs inside the posted runnable, so it sees the controller as it is when
        // the main thread runs it.
        Hollywood.getMainHandler().post(() -> {
            if(controller != null) {
                IronSource.showInterstitial();
            } else {
                Hollywood.blockGLResume(false);
            }
        });
    }

    /**
     * Follows the same blocking pattern as showInterstitial. The rewarded onAdShowFailed callback
     * releases the block if the show fails.
     */
    public static void showVideoForPlacement(final String placement) {
        Hollywood.blockGLResume(true);
        Hollywood.getMainHandler().post(() -> {
            if(controller != null) {
                IronSource.showRewardedVideo(placement);
            } else {
                Hollywood.blockGLResume(false);
            }
        });
    }

    /**
     * Sets the user id and segment before IronSource.init so both apply to the session being
     * started, then attaches the listeners. onInitialized is queued right after init is called, so
     * it can reach native code before onInitializationCallback.
     */
    public void Initialize(final String userId, final double totalIAP, final int level, final String customSegments) {
        this.userId = userId;

        try
        {
            IronSource.setUserId(userId);
            setIronSourceSegments(totalIAP, level, customSegments);

            // Only the interstitial and rewarded video ad units are initialized. The completion
            // lambda relays to native code on the GL thread.
            IronSource.init(this.mActivity, IRONSOURCE_APP_ID, () -> mActivity.runOnGLThread(IronSourceController::onInitializationCallback), IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

            IronSource.setLevelPlayRewardedVideoListener(mLevelPlayRewardedVideoListener);
            IronSource.setLevelPlayInterstitialListener(mLevelPlayInterstitialListener);

            IronSource.addImpressionDataListener(ISImpressionDataListener);
            IronSource.shouldTrackNetworkState(mActivity, true);

            mActivity.runOnGLThread(IronSourceController::onInitialized);
        }
        catch(RuntimeException ex)
        {
            // A RuntimeException from any step is printed and swallowed. The steps after it are
            // skipped and onInitialized is not sent.
            ex.printStackTrace();
        }
    }

    public void onPause()
    {
        IronSource.onPause(this.mActivity);
    }

    public void onResume()
    {
        IronSource.onResume(this.mActivity);
    }

    /**
     * customSegments is a comma-separated list of key or key:value entries. For example,
     * "tier:gold,vip" sets tier=gold and sets vip to an empty value. Only the first two colon
     * parts are read, so "a:b:c" sets a=b.
     */
    public void setIronSourceSegments(final double totalIAP, final int level, final String customSegments)
    {
        IronSourceSegment segment = new IronSourceSegment();

        segment.setIAPTotal(totalIAP);
        // Totals at or below 0.0001 count as non-paying. So 0.00001 is non-paying, while 0.01 is
        // paying.
        segment.setIsPaying(totalIAP > 0.0001);
        segment.setLevel(level);

        // An empty string splits into one empty part, which still sets a custom entry with an
        // empty key. A null string throws here, and Initialize catches it before init runs.
        String[] parts = customSegments.split(",");
        for (String part : parts) {
            String[] options = part.split(":");
            String keyName = options[0];
            String keyValue = "";
            if (options.length > 1) {
                keyValue = options[1];
            }
            segment.setCustom(keyName, keyValue);
        }

        String sid = NanoAndroidFunctions.getSID();
        if (!sid.isEmpty()) {
            segment.setCustom("SID", sid);
        }

        // The listener is registered before setSegment, so the name the SDK reports is stored for
        // getSegmentName.
        IronSource.setSegmentListener(name -> mIronSourceSegmentName = name);

        IronSource.setSegment(segment);
    }

    /**
     * Relays rewarded video events to native code on the GL thread. Clicks are ignored.
     */
    private final LevelPlayRewardedVideoListener mLevelPlayRewardedVideoListener =  new LevelPlayRewardedVideoListener() {
        @Override
        public void onAdOpened(AdInfo adInfo) {
            mActivity.runOnGLThread(IronSourceController::onVideoOpened);
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            mActivity.runOnGLThread(()->onVideoFailed(ironSourceError.getErrorMessage()));
            // Releases the GL resume block that showVideoForPlacement set.
            Hollywood.blockGLResume(false);
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            // The reward is reported separately from the close, so one view can send native code
            // both onVideoFinishedWatching and onVideoClosed.
            mActivity.runOnGLThread(IronSourceController::onVideoFinishedWatching);
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            mActivity.runOnGLThread(IronSourceController::onVideoClosed);
        }

        @Override
        public void onAdAvailable(AdInfo adInfo) {
            // Availability is pushed as a boolean, so native code can track it without polling
            // isVideoAvailable.
            mActivity.runOnGLThread(()->onVideoAvailabilityChanged(true));
        }

        @Override
        public void onAdUnavailable() {
            mActivity.runOnGLThread(()->onVideoAvailabilityChanged(false));
        }
    };

    /**
     * Load failures and show failures both reach native code as onInterstitialFailed, so the
     * callback alone does not tell them apart. Ready, opened and clicked events are ignored.
     */
    private final LevelPlayInterstitialListener mLevelPlayInterstitialListener = new LevelPlayInterstitialListener(){

        @Override
        public void onAdReady(AdInfo adInfo) {
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            mActivity.runOnGLThread(()->onInterstitialFailed(ironSourceError.getErrorMessage()));
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
        }

        @Override
        public void onAdShowSucceeded(AdInfo adInfo) {
            mActivity.runOnGLThread(IronSourceController::onInterstitialShown);

        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            mActivity.runOnGLThread(IronSourceController::onInterstitialClosed);
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            mActivity.runOnGLThread(()->onInterstitialFailed(ironSourceError.getErrorMessage()));
            // Only a show failure releases the GL resume block. A load failure happens without any
            // show having set the block.
            Hollywood.blockGLResume(false);
        }
    };

    /**
     * Each impression is reported three times: to AppsFlyerController with IronSource as the
     * mediation network, to Firebase Analytics as an ad_impression event, and to Singular. Revenue
     * is always labeled USD, and null impression data is ignored.
     */
    private final ImpressionDataListener ISImpressionDataListener = new ImpressionDataListener() {

        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {

            if (impressionData != null) {
                AppsFlyerController.sLogAdRevenue(impressionData.getAdNetwork(), MediationNetwork.IRONSOURCE, "USD", impressionData.getRevenue(), impressionData.getMediationAdUnitId(), impressionData.getAdFormat(), impressionData.getPlacement());
                Bundle params = new Bundle();
                params.putString("ad_platform", "ironSource");
                params.putString("ad_source", impressionData.getAdNetwork());
                params.putString("ad_format", impressionData.getAdFormat());
                params.putString("ad_unit_name", impressionData.getInstanceName());
                params.putString("currency", "USD");
                params.putDouble("value", impressionData.getRevenue());
                Hollywood.getmFirebaseAnalytics().logEvent("ad_impression", params);
                Singular.adRevenue(new SingularAdData("ironSource", "USD", impressionData.getRevenue()));
            }
        }
    };

}
