/*
 * Drives one AppLovin MAX app-open ad for the mediation layer and forwards its events.
 * prepareAndLoad creates the MaxAppOpenAd, attaches a listener that reaches this adapter through a
 * strong or weak AdapterRef, applies extra parameters and starts loading. The listener sends load
 * results to the LoadErrorCallback passed to prepareAndLoad, and sends display, click, dismiss and
 * revenue events to showListener. The ad field is null until prepareAndLoad runs and again after
 * destroy. In that state load, show, onShowed and isReady do nothing or return false.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable;
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AppOpenAdAdapter implements Showable, Loadable, ShowableFromAdSpace {
    /**
     * One instance is created per prepareAndLoad and registered as both the ad listener and the
     * revenue listener. Each callback first resolves the adapter through owner. If that gives
     * null, the callback does nothing beyond what the resolver does with its event name.
     */
    public static final class AppOpenAdListener implements MaxAdListener, MaxAdRevenueListener {
        /**
         * Holds the adapter either strongly or through a WeakReference, chosen from
         * AdapterFlags.useStrongAdRef when prepareAndLoad builds the listener.
         */
        public final AdapterRef<AppOpenAdAdapter> owner;
        public final String logTag;

        public AppOpenAdListener(
                AdapterRef<AppOpenAdAdapter> owner,
                String logTag) {
            // Throws NullPointerException on a null tag; owner is not checked.
            logTag.getClass();
            this.owner = owner;
            this.logTag = logTag;
        }

        /**
         * Message builders used by the logging lambdas in the callbacks below. Each prefixes the
         * adapter's describeBid text, for example "bid id:  X ad type: App Open onAdClicked".
         */
        public static String describeClick(
                AppOpenAdAdapter nonNullAdapter) {
            return nonNullAdapter.describeBid() + " onAdClicked";
        }

        public static String describeDisplayFailure(
                AppOpenAdAdapter nonNullAdapter,
                MaxError error) {
            return nonNullAdapter.describeBid() + " onAdDisplayFailed with error: " +
                    AdInfoUtils.describeError(error);
        }

        public static String describeDisplayed(
                AppOpenAdAdapter nonNullAdapter) {
            return nonNullAdapter.describeBid() + " onAdDisplayed";
        }

        /**
         * Logs the failing load's waterfall under the shared MAX warning category rather than the
         * adapter's tag.
         */
        public static String describeFailedWaterfall(
                MaxError error) {
            return "Failed: " + error.getWaterfall();
        }

        public static String describeHidden(
                AppOpenAdAdapter nonNullAdapter) {
            return nonNullAdapter.describeBid() + " onAdHidden";
        }

        public static String describeInvalidAd(
                AppOpenAdAdapter nonNullAdapter,
                MaxAd ad) {
            return nonNullAdapter.describeBid() + " - onAdLoaded but ad is invalid. AdUnitId " +
                    nonNullAdapter.adUnitId + " - Waterfall " + ad.getWaterfall() + " - Ad Info " +
                    AdInfoUtils.describeAd(ad);
        }

        public static String describeLoadFailure(
                AppOpenAdAdapter nonNullAdapter,
                MaxError error) {
            return nonNullAdapter.describeBid() + " onAdLoadFailed with error: " +
                    AdInfoUtils.describeError(error);
        }

        public static String describeLoaded(
                AppOpenAdAdapter nonNullAdapter,
                MaxAd ad) {
            return nonNullAdapter.describeBid() + " - Loaded " + " with bidInfo: " +
                    AdInfoUtils.describeAd(ad);
        }

        public static String describeLoadedWaterfall(
                MaxAd ad) {
            return "Load: " + ad.getWaterfall();
        }

        public static String describeRevenue(
                AppOpenAdAdapter nonNullAdapter,
                MaxAd ad) {
            return nonNullAdapter.describeBid() + " - onAdRevenuePaid " + " with bidInfo: " +
                    AdInfoUtils.describeAd(ad);
        }

        @Override
        public void onAdClicked(
                MaxAd ad) {
            ad.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdClicked");
            if (it != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(it.logTag, () -> describeClick(it));
                // A null showListener means none was set or destroy cleared it; the event is then
                // dropped after logging.
                AdapterShowListener showListener = it.showListener;
                if (showListener != null) {
                    showListener.onClicked();
                }
            }
        }

        @Override
        public void onAdDisplayFailed(
                MaxAd ad,
                MaxError error) {
            ad.getClass();
            error.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdDisplayFailed");
            if (it != null) {
                XMediatorLogger.INSTANCE.error_brL6HTI(it.logTag, () -> describeDisplayFailure(it, error));
                AdapterShowListener showListener = it.showListener;
                if (showListener != null) {
                    // Carries MAX's error code and message into ShowFailed so the show flow sees
                    // the network's reason.
                    showListener.onFailedToShow(new AdapterShowError.ShowFailed(Integer.valueOf(error.getCode()), error.getMessage()));
                }
            }
        }

        @Override
        public void onAdDisplayed(
                MaxAd ad) {
            ad.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdDisplayed");
            if (it != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(it.logTag, () -> describeDisplayed(it));
                AdapterShowListener showListener = it.showListener;
                if (showListener != null) {
                    showListener.onShowed();
                }
            }
        }

        @Override
        public void onAdHidden(
                MaxAd ad) {
            ad.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdHidden");
            if (it != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(it.logTag, () -> describeHidden(it));
                AdapterShowListener showListener = it.showListener;
                if (showListener != null) {
                    showListener.onDismissed();
                }
            }
        }

        @Override
        public void onAdLoadFailed(
                String adUnitId,
                MaxError error) {
            adUnitId.getClass();
            error.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdLoadFailed");
            if (it != null) {
                XMediatorLogger.INSTANCE.info_brL6HTI(it.logTag, () -> describeLoadFailure(it, error));
                // A failure is logged twice: once under the adapter's tag and once as a waterfall
                // entry in the MAX category.
                XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory, () -> describeFailedWaterfall(error));
                // Load outcomes go through the callback stored by prepareAndLoad, not through this
                // adapter's loadListener.
                AppOpenAdLoader.LoadErrorCallback loadErrorCallback = it.loadCallback;
                if (loadErrorCallback != null) {
                    // The third argument is the mediated network's own message, which can differ
                    // from MAX's message.
                    loadErrorCallback.onLoadFailed(new AdapterLoadError.RequestFailed(Integer.valueOf(error.getCode()), error.getMessage(),
                            error.getMediatedNetworkErrorMessage()));
                }
            }
        }

        @Override
        public void onAdLoaded(
                MaxAd ad) {
            ad.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdLoaded");
            if (it != null) {
                // When a waterfall is required but missing, the load is reported as failure 100301
                // "invalid_ad". Both branches return before the success path, so onLoaded is never
                // sent for such an ad.
                if (AdInfoUtils.isWaterfallMissing(ad)) {
                    XMediatorLogger.INSTANCE.error_brL6HTI(it.logTag, () -> describeInvalidAd(it, ad));
                    AppOpenAdLoader.LoadErrorCallback loadErrorCallback = it.loadCallback;
                    if (loadErrorCallback != null) {
                        AdapterLoadError.RequestFailed requestFailed =
                                new AdapterLoadError.RequestFailed(100301, "invalid_ad", null);
                        loadErrorCallback.onLoadFailed((AdapterLoadError) requestFailed);
                        return;
                    }
                    return;
                }
                XMediatorLogger.INSTANCE.info_brL6HTI(it.logTag, () -> describeLoaded(it, ad));
                XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory, () -> describeLoadedWaterfall(ad));
                AppOpenAdLoader.LoadErrorCallback loadErrorCallback2 = it.loadCallback;
                // Without a callback the success is only logged; nobody is told the ad loaded.
                if (loadErrorCallback2 != null) {
                    // The load listener of the loader that owns the callback, not this adapter's own one.
                    LoadableListener loadableListener = loadErrorCallback2.getOwner().getLoadListener();
                    if (loadableListener != null) {
                        // reported_ecpm uses the same scaling as pricing; a revenue of 0.002
                        // reports 2.0.
                        loadableListener.onLoaded(new AdapterLoadInfo(ad.getCreativeId(), ad.getNetworkName(),
                                MapsKt.mapOf(TuplesKt.to("reported_ecpm", Float.valueOf(AdInfoUtils.getPrice(ad))))));
                    }
                }
            }
        }

        @Override
        public void onAdRevenuePaid(
                MaxAd ad) {
            ad.getClass();
            AppOpenAdAdapter it = AdapterRefResolver.getAdapterOrWarn(this.owner, this.logTag, "onAdRevenuePaid");
            if (it != null) {
                XMediatorLogger.INSTANCE.info_brL6HTI(it.logTag, () -> describeRevenue(it, ad));
                AdapterShowListener showListener = it.showListener;
                if (showListener != null) {
                    // The impression price is computed with getPrice, so a zero revenue with the
                    // fallback on reports 0.01. The MAX network name is attached as the
                    // sub-network.
                    showListener.onNetworkImpression(new AdapterImpressionInfo(Float.valueOf(AdInfoUtils.getPrice(ad)),
                            MapsKt.mapOf(TuplesKt.to("reported_sub_network", ad.getNetworkName()))));
                }
            }
        }
    }

    /**
     * Identifies the MAX ad unit; it is used to build MaxAppOpenAd and in log messages.
     */
    public final String adUnitId;
    /**
     * Set by each prepareAndLoad and cleared by destroy. The load callbacks read it at the moment
     * an event arrives.
     */
    public AppOpenAdLoader.LoadErrorCallback loadCallback;

    public final String logTag;
    /**
     * Applied to the ad as local extra parameters on every load call, just before loadAd.
     */
    public final Map<String, Object> localExtras;
    /**
     * When true, prepareAndLoad sets the "disable_auto_retries" extra parameter to "true".
     */
    public final boolean autoRetryDisabled;
    /**
     * Applied as extra parameters in map order, after the auto-retry parameter, during
     * prepareAndLoad.
     */
    public final Map<String, String> extraParameters;
    /**
     * Null before prepareAndLoad and after destroy; every use below checks for null first.
     */
    public MaxAppOpenAd ad;
    public LoadableListener loadListener;
    public AdapterShowListener showListener;

    public AppOpenAdAdapter(
            String adUnitId,
            String logTag,
            Map<String, Object> localExtras,
            boolean autoRetryDisabled,
            Map<String, String> extraParameters) {
        // Fails fast with NullPointerException on null tag or maps; adUnitId is not checked here.
        logTag.getClass();
        localExtras.getClass();
        extraParameters.getClass();
        this.adUnitId = adUnitId;
        this.logTag = logTag;
        this.localExtras = localExtras;
        this.autoRetryDisabled = autoRetryDisabled;
        this.extraParameters = extraParameters;
    }

    public AppOpenAdAdapter() {
        throw null;
    }

    public static String describeAutoRetryDisabled(
            AppOpenAdAdapter nonNullAdapter) {
        return nonNullAdapter.describeBid() + " - disable auto retry";
    }

    public String describeBid() {
        return "bid id:  " + this.adUnitId + " ad type: App Open";
    }

    /**
     * Order matters: the callback is stored first so any early event finds it. The new ad is
     * assigned to the field before the extras so the null-checked writes below reach it. load runs
     * last, once all parameters are in place.
     */
    public void prepareAndLoad(
            AppOpenAdLoader.LoadErrorCallback callback) {
        this.loadCallback = callback;
        MaxAppOpenAd newAd = new MaxAppOpenAd(this.adUnitId);
        // With the weak form the listener held by the MAX ad does not keep this adapter reachable.
        // If the adapter is collected, the weak reference no longer yields it and callbacks stop
        // reaching it.
        AppOpenAdListener listener = new AppOpenAdListener(AdapterFlags.useStrongAdRef
                ? new AdapterRef<>(null, this)
                : new AdapterRef<>(new WeakReference<>(this), null),
                this.logTag);
        // The same listener object receives both ad events and revenue events.
        newAd.setListener(listener);
        newAd.setRevenueListener(listener);
        this.ad = newAd;
        if (this.autoRetryDisabled) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(this.logTag, () -> describeAutoRetryDisabled(this));
            MaxAppOpenAd appLovinAppOpenAd = this.ad;
            if (appLovinAppOpenAd != null) {
                appLovinAppOpenAd.setExtraParameter("disable_auto_retries", "true");
            }
        }
        for (Map.Entry<String, String> entry : this.extraParameters.entrySet()) {
            String it = entry.getKey();
            String it2 = entry.getValue();
            MaxAppOpenAd appLovinAppOpenAd2 = this.ad;
            if (appLovinAppOpenAd2 != null) {
                appLovinAppOpenAd2.setExtraParameter(it, it2);
            }
        }
        load();
    }

    /**
     * When cleanupOnDestroy is set, this detaches both listeners before destroying the MAX ad.
     * Whatever the flag, the callback, show listener and ad reference are then cleared, so later
     * show, load and isReady calls become no-ops.
     */
    public void destroy() {
        if (AdapterFlags.cleanupOnDestroy) {
            MaxAppOpenAd appLovinAppOpenAd = this.ad;
            if (appLovinAppOpenAd != null) {
                appLovinAppOpenAd.setListener(null);
            }
            MaxAppOpenAd appLovinAppOpenAd2 = this.ad;
            if (appLovinAppOpenAd2 != null) {
                appLovinAppOpenAd2.setRevenueListener(null);
            }
            MaxAppOpenAd appLovinAppOpenAd3 = this.ad;
            if (appLovinAppOpenAd3 != null) {
                appLovinAppOpenAd3.destroy();
            }
        }
        this.loadCallback = null;
        this.showListener = null;
        this.ad = null;
    }

    public LoadableListener getLoadListener() {
        return this.loadListener;
    }

    public AdapterShowListener getShowListener() {
        return this.showListener;
    }

    /**
     * False before prepareAndLoad, after destroy, and while MAX reports the ad as not ready.
     */
    public boolean isReady() {
        MaxAppOpenAd appLovinAppOpenAd = this.ad;
        return appLovinAppOpenAd != null && appLovinAppOpenAd.isReady();
    }

    /**
     * Can be called again to reload the same MAX ad; local extras are re-applied on each call.
     */
    public void load() {
        for (Map.Entry<String, Object> entry : this.localExtras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            MaxAppOpenAd appLovinAppOpenAd = this.ad;
            if (appLovinAppOpenAd != null) {
                appLovinAppOpenAd.setLocalExtraParameter(key, value);
            }
        }
        MaxAppOpenAd appLovinAppOpenAd2 = this.ad;
        if (appLovinAppOpenAd2 != null) {
            appLovinAppOpenAd2.loadAd();
        }
    }

    /**
     * Shows with networkPlacement as the MAX placement. The activity is only checked for null and
     * is not passed on.
     */
    public void onShowed(
            Activity activity,
            String networkPlacement) {
        activity.getClass();
        networkPlacement.getClass();
        MaxAppOpenAd appLovinAppOpenAd = this.ad;
        if (appLovinAppOpenAd != null) {
            appLovinAppOpenAd.showAd(networkPlacement);
        }
    }

    public void setLoadListener(
            LoadableListener listener) {
        this.loadListener = listener;
    }

    public void setShowListener(
            AdapterShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Shows without a placement. Like onShowed, it does nothing once destroy has cleared the ad.
     */
    public void show(
            Activity activity) {
        activity.getClass();
        MaxAppOpenAd appLovinAppOpenAd = this.ad;
        if (appLovinAppOpenAd != null) {
            appLovinAppOpenAd.showAd();
        }
    }
}
