/*
 * Stands in for AppLovin MAX's MaxAppOpenAd (com.applovin.mediation.ads): an app-open ad of one ad
 * unit that loads a placeholder and, shown, presents it over the activity resumed last
 * (host.applovin.FullscreenAd); one impression pays 0.008 USD.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import host.applovin.FullscreenAd;

public class MaxAppOpenAd {

    private final FullscreenAd mAd;

    public MaxAppOpenAd(String adUnitId) {
        mAd = new FullscreenAd("MaxAppOpenAd", adUnitId, MaxAdFormat.APP_OPEN, 0.008);
    }

    public void setListener(MaxAdListener listener) { mAd.setListener(listener); }
    public void setRevenueListener(MaxAdRevenueListener listener) { mAd.setRevenueListener(listener); }
    public void setExtraParameter(String key, String value) { mAd.setExtraParameter(key, value); }
    public void setLocalExtraParameter(String key, Object value) { mAd.setLocalExtraParameter(key, value); }
    public void loadAd() { mAd.loadAd(); }
    public boolean isReady() { return mAd.isReady(); }
    public void showAd() { mAd.showAd(null, null); }
    public void showAd(String placement) { mAd.showAd(placement, null); }
    public void destroy() { mAd.destroy(); }
}
