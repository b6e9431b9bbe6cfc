/*
 * Stands in for AppLovin MAX's MaxInterstitialAd (com.applovin.mediation.ads): an interstitial of one
 * ad unit that loads a placeholder and, shown, presents it (host.applovin.FullscreenAd); one
 * impression pays 0.012 USD.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import host.applovin.FullscreenAd;

public class MaxInterstitialAd {

    private final FullscreenAd mAd;

    public MaxInterstitialAd(String adUnitId) {
        mAd = new FullscreenAd("MaxInterstitialAd", adUnitId, MaxAdFormat.INTERSTITIAL, 0.012);
    }

    public String getAdUnitId() { return mAd.getAdUnitId(); }
    public void setListener(MaxAdListener listener) { mAd.setListener(listener); }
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
