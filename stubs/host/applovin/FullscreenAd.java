/*
 * What the AppLovin MAX stand-in's fullscreen ads (interstitial, rewarded, app open) share: loadAd
 * (printed) loads on the main looper and reports onAdLoaded; showAd (printed) of a loaded ad
 * presents a plain placeholder screen (host.Placeholder) and reports onAdDisplayed and the
 * impression's revenue; closing it reports, for a rewarded ad, onUserRewarded, then onAdHidden.
 * A shown ad is used up; showing one that is not ready reports onAdDisplayFailed
 * (FULLSCREEN_AD_NOT_READY). destroy (printed) stops it.
 */
package host.applovin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.lang.ref.WeakReference;

import host.Placeholder;
import host.Sandbox;

public final class FullscreenAd {

    private static volatile WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);
    private static volatile boolean sTracking;

    private final String mType;
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final double mRevenue;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile MaxAdListener mListener;
    private volatile MaxAdRevenueListener mRevenueListener;
    private volatile MaxAdExpirationListener mExpirationListener;
    private volatile ServedAd mLoaded;
    private volatile boolean mDestroyed;

    public FullscreenAd(String type, String adUnitId, MaxAdFormat format, double revenue) {
        mType = type;
        mAdUnitId = adUnitId;
        mFormat = format;
        mRevenue = revenue;
    }

    /**
     * The activity MAX shows an ad over when it is given none: the one resumed last, as MAX tracks
     * it from the context it is handed.
     */
    public static void track(Context context) {
        if (context instanceof Activity) {
            sCurrentActivity = new WeakReference<>((Activity) context);
        }
        if (sTracking) {
            return;
        }
        sTracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { sCurrentActivity = new WeakReference<>(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setExpirationListener(MaxAdExpirationListener listener) {
        mExpirationListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        Sandbox.standIn(mType + ".setExtraParameter", mAdUnitId, key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        Sandbox.standIn(mType + ".setLocalExtraParameter", mAdUnitId, key, value);
    }

    public void loadAd() {
        Sandbox.standIn(mType + ".loadAd", mAdUnitId);
        mMainHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            ServedAd ad = new ServedAd(mAdUnitId, mFormat, mRevenue, null);
            mLoaded = ad;
            MaxAdListener listener = mListener;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return mLoaded != null && !mDestroyed;
    }

    public void showAd(String placement, Activity activity) {
        Sandbox.standIn(mType + ".showAd", mAdUnitId, placement);
        ServedAd ad = mLoaded;
        MaxAdListener listener = mListener;
        Activity over = activity != null ? activity : sCurrentActivity.get();
        if (ad == null || mDestroyed || over == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad != null ? ad : new ServedAd(mAdUnitId, mFormat, 0, null),
                        new ServedError(ServedError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
            }
            return;
        }
        mLoaded = null;
        ad.setPlacement(placement);
        Placeholder.show(over, mType + " " + mAdUnitId, Color.DKGRAY, () -> {
            MaxAdListener current = mListener;
            if (current instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) current).onUserRewarded(ad, REWARD);
            }
            if (current != null) {
                current.onAdHidden(ad);
            }
        });
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        MaxAdRevenueListener revenueListener = mRevenueListener;
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    public void destroy() {
        Sandbox.standIn(mType + ".destroy", mAdUnitId);
        mDestroyed = true;
        mLoaded = null;
    }

    /** The reward a rewarded ad grants when it is closed. */
    private static final MaxReward REWARD = new MaxReward() {
        @Override
        public String toString() {
            return "MaxReward(coins, 1)";
        }
    };
}
