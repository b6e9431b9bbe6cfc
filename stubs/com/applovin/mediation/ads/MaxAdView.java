/*
 * Stands in for AppLovin MAX's MaxAdView (com.applovin.mediation.ads): an ad view (banner, leader or
 * MREC) of one ad unit. loadAd (printed) loads on the main looper: the view shows a plain grey
 * placeholder as its ad (host.applovin.ServedAd) and reports onAdLoaded and the ad's revenue to its
 * listeners; while auto-refresh is on (as it is from the start) the next ad loads 30 s later.
 * destroy (printed) stops it; extra parameters, and the view being shown or hidden, are printed. The view is made in the application's
 * context, the context a MaxAdView made without one gets.
 */
package com.applovin.mediation.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;

import org.robolectric.RuntimeEnvironment;

import host.Sandbox;
import host.applovin.ServedAd;

public class MaxAdView extends RelativeLayout {

    /** What one banner impression pays, in USD. */
    private static final double REVENUE = 0.0005;
    private static final long REFRESH_INTERVAL_MS = 30_000;
    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final Object mConfiguration;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoad = this::load;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mAutoRefresh = true;
    private boolean mLoadRequested;
    private boolean mDestroyed;
    private String mPlacement;

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(RuntimeEnvironment.getApplication());
        mAdUnitId = adUnitId;
        mFormat = MaxAdFormat.BANNER;
        mConfiguration = configuration;
    }

    public MaxAdView(String adUnitId, MaxAdFormat format) {
        super(RuntimeEnvironment.getApplication());
        mAdUnitId = adUnitId;
        mFormat = format;
        mConfiguration = format;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != getVisibility()) {
            Sandbox.standIn("MaxAdView.setVisibility", mAdUnitId, visibility == VISIBLE ? "VISIBLE" : visibility == GONE ? "GONE" : "INVISIBLE");
        }
        super.setVisibility(visibility);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }

    public void setExtraParameter(String key, String value) {
        Sandbox.standIn("MaxAdView.setExtraParameter", mAdUnitId, key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        Sandbox.standIn("MaxAdView.setLocalExtraParameter", mAdUnitId, key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        Sandbox.standIn("MaxAdView.loadAd", mAdUnitId, mConfiguration);
        mLoadRequested = true;
        mMainHandler.removeCallbacks(mLoad);
        mMainHandler.post(mLoad);
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        if (mLoadRequested && !mMainHandler.hasCallbacks(mLoad)) {
            mMainHandler.postDelayed(mLoad, REFRESH_INTERVAL_MS);
        }
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mMainHandler.removeCallbacks(mLoad);
    }

    public void destroy() {
        Sandbox.standIn("MaxAdView.destroy", mAdUnitId);
        mDestroyed = true;
        mMainHandler.removeCallbacks(mLoad);
        removeAllViews();
    }

    private void load() {
        if (mDestroyed) {
            return;
        }
        removeAllViews();
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(PLACEHOLDER_COLOR);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ServedAd ad = new ServedAd(mAdUnitId, mFormat, REVENUE, null);
        ad.setPlacement(mPlacement);
        if (mListener != null) {
            mListener.onAdLoaded(ad);
        }
        if (mRevenueListener != null) {
            mRevenueListener.onAdRevenuePaid(ad);
        }
        if (mAutoRefresh) {
            mMainHandler.postDelayed(mLoad, REFRESH_INTERVAL_MS);
        }
    }
}
