/*
 * Stands in for AppLovin MAX's MaxRewardedAd (com.applovin.mediation.ads): the one rewarded ad of an
 * ad unit (getInstance), which loads a placeholder and, shown, presents it (host.applovin.
 * FullscreenAd), rewarding the user when it is closed; one impression pays 0.02 USD.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.applovin.FullscreenAd;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> sInstances = new ConcurrentHashMap<>();

    private final FullscreenAd mAd;

    private MaxRewardedAd(String adUnitId) {
        mAd = new FullscreenAd("MaxRewardedAd", adUnitId, MaxAdFormat.REWARDED, 0.02);
    }

    public static MaxRewardedAd getInstance(String adUnitId) {
        return sInstances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public String getAdUnitId() { return mAd.getAdUnitId(); }
    public void setListener(MaxRewardedAdListener listener) { mAd.setListener(listener); }
    public void setRevenueListener(MaxAdRevenueListener listener) { mAd.setRevenueListener(listener); }
    public void setExpirationListener(MaxAdExpirationListener listener) { mAd.setExpirationListener(listener); }
    public void setExtraParameter(String key, String value) { mAd.setExtraParameter(key, value); }
    public void setLocalExtraParameter(String key, Object value) { mAd.setLocalExtraParameter(key, value); }
    public void loadAd() { mAd.loadAd(); }
    public boolean isReady() { return mAd.isReady(); }
    public void showAd(Activity activity) { mAd.showAd(null, activity); }
    public void showAd(String placement, Activity activity) { mAd.showAd(placement, activity); }
    public void destroy() { mAd.destroy(); }
}
