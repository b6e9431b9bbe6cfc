/*
 * Stands in for AppLovin MAX's MaxNativeAdLoader (com.applovin.mediation.nativeAds): loadAd (printed)
 * loads a placeholder native ad on the main looper and reports onNativeAdLoaded; render puts its
 * texts in the ad view's bound views and reports the impression's revenue (0.004 USD); destroy
 * (printed) stops it. Extra parameters are printed.
 */
package com.applovin.mediation.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

import host.Sandbox;
import host.applovin.ServedAd;

public class MaxNativeAdLoader {

    private static final double REVENUE = 0.004;

    private final String mAdUnitId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile MaxNativeAdListener mListener;
    private volatile MaxAdRevenueListener mRevenueListener;
    private volatile String mPlacement;
    private volatile boolean mDestroyed;

    public MaxNativeAdLoader(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) { mListener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { mRevenueListener = listener; }
    public void setPlacement(String placement) { mPlacement = placement; }

    public void setExtraParameter(String key, String value) {
        Sandbox.standIn("MaxNativeAdLoader.setExtraParameter", mAdUnitId, key, value);
    }

    public void loadAd() {
        Sandbox.standIn("MaxNativeAdLoader.loadAd", mAdUnitId);
        mMainHandler.post(() -> {
            MaxNativeAdListener listener = mListener;
            if (mDestroyed || listener == null) {
                return;
            }
            MaxNativeAd assets = new MaxNativeAd("Placeholder native ad", ServedAd.NETWORK_NAME, "A plain native ad from the stand-in", "Install");
            listener.onNativeAdLoaded(null, new ServedAd(mAdUnitId, MaxAdFormat.NATIVE, REVENUE, assets));
        });
    }

    public boolean render(MaxNativeAdView adView, MaxAd ad) {
        if (ad.getNativeAd() == null) {
            return false;
        }
        adView.bind(ad.getNativeAd());
        if (ad instanceof ServedAd) {
            ((ServedAd) ad).setPlacement(mPlacement);
        }
        MaxAdRevenueListener revenueListener = mRevenueListener;
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        return true;
    }

    public void destroy(MaxAd ad) {
        Sandbox.standIn("MaxNativeAdLoader.destroy", mAdUnitId, ad);
    }

    public void destroy() {
        Sandbox.standIn("MaxNativeAdLoader.destroy", mAdUnitId);
        mDestroyed = true;
    }
}
