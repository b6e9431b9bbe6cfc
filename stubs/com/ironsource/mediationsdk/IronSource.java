/*
 * Stands in for the IronSource LevelPlay SDK's IronSource (com.ironsource.mediationsdk), which gets its ads from
 * IronSource's servers. Here init completes and a plain placeholder ad stands ready: the rewarded video is available
 * once started, an interstitial once loaded. Showing one "shows" it at once: the listeners hear it opened (and
 * shown), its impression with its revenue, the reward (for a video) and its closing, in that order, on the main
 * thread; showing an interstitial that was not loaded fails. No placement is capped. The calls it gets are printed.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.SegmentListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Sandbox;

public class IronSource {
    private static final double PLACEHOLDER_REVENUE = 0.0125;
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> sImpressionListeners = new ArrayList<>();
    private static LevelPlayRewardedVideoListener sRewardedListener;
    private static LevelPlayInterstitialListener sInterstitialListener;
    private static boolean sRewardedAvailable = false;
    private static boolean sInterstitialReady = false;

    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        Sandbox.standIn("IronSource.init", appKey, Arrays.toString(adUnits));
        boolean rewarded = Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO);
        sMain.post(() -> {
            listener.onInitializationComplete();
            if (rewarded) {
                sRewardedAvailable = true;
                if (sRewardedListener != null) {
                    sRewardedListener.onAdAvailable(new AdInfo("rewarded_video"));
                }
            }
        });
    }

    public static void setUserId(String userId) {
        Sandbox.standIn("IronSource.setUserId", userId);
    }

    public static void setSegment(IronSourceSegment segment) {
        Sandbox.standIn("IronSource.setSegment", segment);
    }

    public static void setSegmentListener(SegmentListener listener) {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        sRewardedListener = listener;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        sImpressionListeners.add(listener);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void loadInterstitial() {
        Sandbox.standIn("IronSource.loadInterstitial");
        sMain.post(() -> {
            sInterstitialReady = true;
            if (sInterstitialListener != null) {
                sInterstitialListener.onAdReady(new AdInfo("interstitial"));
            }
        });
    }

    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = sInterstitialListener;
        AdInfo ad = new AdInfo("interstitial");
        if (!sInterstitialReady) {
            Sandbox.standIn("IronSource.showInterstitial", "none loaded");
            sMain.post(() -> listener.onAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"), ad));
            return;
        }
        Sandbox.standIn("IronSource.showInterstitial", "a placeholder ad, shown and closed");
        sInterstitialReady = false;
        sMain.post(() -> {
            listener.onAdOpened(ad);
            listener.onAdShowSucceeded(ad);
            impression("interstitial", "DefaultInterstitial");
            listener.onAdClosed(ad);
        });
    }

    public static void showRewardedVideo(String placementName) {
        LevelPlayRewardedVideoListener listener = sRewardedListener;
        AdInfo ad = new AdInfo("rewarded_video");
        if (!sRewardedAvailable) {
            Sandbox.standIn("IronSource.showRewardedVideo", placementName, "none available");
            sMain.post(() -> listener.onAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"), ad));
            return;
        }
        Sandbox.standIn("IronSource.showRewardedVideo", placementName, "a placeholder ad, shown and closed");
        Placement placement = new Placement(placementName);
        sMain.post(() -> {
            listener.onAdOpened(ad);
            impression("rewarded_video", placementName);
            listener.onAdRewarded(placement, ad);
            listener.onAdClosed(ad);
        });
    }

    private static void impression(String adFormat, String placement) {
        ImpressionData data = new ImpressionData("ironSource", PLACEHOLDER_REVENUE, "DefaultAdUnit", adFormat, placement, "Bidding");
        for (ImpressionDataListener impressionListener : new ArrayList<>(sImpressionListeners)) {
            impressionListener.onImpressionSuccess(data);
        }
    }
}
