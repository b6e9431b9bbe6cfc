/*
 * Drives one MAX interstitial for the mediation layer. createAd builds the MaxInterstitialAd,
 * wires a shared AdEventListener (wrapped by an ad quality monitor for ad events) and starts the
 * first load; load, show and destroy then act on that ad. Ad events come back through
 * AdEventListener, which resolves its controller through an AdapterRef and forwards results to the
 * load callback, show listener, expiration state or reload listener held in this controller's
 * fields. createAd must run before load or show do anything, since every ad call is skipped while
 * interstitialAd is null. destroy clears these fields, after which isReady is false and show
 * reports the ad as blocked.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation;
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable;
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MaxInterstitialController
        implements Showable, Loadable, ShowableFromAdSpace, Expirable {

    /**
     * Holds the expiration listener and, when an ad quality block arrives before any listener is
     * set, the pending expiration info.
     */
    @NotNull
    public final BufferedExpirationListener expirationState = new BufferedExpirationListener();

    @Nullable
    public LoadableListener loadListener;

    @Nullable
    public AdapterShowListener showListener;

    /**
     * Receives load success or failure from AdEventListener; set by createAd and cleared by
     * destroy. It is separate from loadListener, which this class only stores and returns.
     */
    @Nullable
    public LoadCallback loadCallback;

    /**
     * Gets the new ad when MAX reports an expired ad reloaded; that event only arrives when
     * forceReload registered the expiration listener.
     */
    @Nullable
    public Function1<? super MaxAd, Unit> reloadListener;

    @Nullable
    public MaxInterstitialAd interstitialAd;

    /**
     * Set from the ad quality service in createAd; showAd requires it to be present and to allow
     * showing.
     */
    @Nullable
    public AdQualityAdMonitor adMonitor;

    @NotNull
    public final String adUnitId;

    @NotNull
    public final String logTag;

    @NotNull
    public final Map<String, Object> localExtras;

    public final boolean disableAutoRetry;

    @NotNull
    public final Map<String, String> extraParameters;

    public void createAd(@NotNull LoadCallback loadCallback) {
        // Stored first so that the result of the load started at the end of this method reaches
        // it.
        this.loadCallback = loadCallback;
        // the event listener holds this controller either strongly or through a weak reference
        AdEventListener eventListener = new AdEventListener(AdapterFlags.useStrongAdRef
                ? new AdapterRef<>(null, this)
                : new AdapterRef<>(new WeakReference<>(this), null), logTag);
        MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId);
        interstitialAd = ad;
        // The ad is registered with the ad quality service by the ad object, its unit id, the
        // interstitial type and MAX as mediation.
        AdQualityAdMonitor monitor = AdQualityServiceProvider.INSTANCE.getService()
                .monitor(new AdQualityAdInfo(ad, Objects.requireNonNull(ad.getAdUnitId()), AdType.INTERSTITIAL,
                        AdQualityMediation.MAX));
        adMonitor = monitor;
        Object monitoredListener = null;
        if (monitor != null) {
            // start receives the event listener in both of its roles and returns the listener that
            // is set on the ad for ad events, cast below to MaxAdListener.
            monitoredListener = monitor.start(eventListener, eventListener);
        }
        // A monitor is required: if the service returns none, monitoredListener stays null and
        // this throws NullPointerException before any listener is set or any load starts.
        Objects.requireNonNull(monitoredListener);
        MaxAdListener adListener = (MaxAdListener) monitoredListener;
        if (interstitialAd != null) {
            interstitialAd.setListener(adListener);
        }
        if (interstitialAd != null) {
            // Revenue events go straight to the event listener, not through the monitor's wrapper.
            interstitialAd.setRevenueListener(eventListener);
        }
        // Expiration callbacks, and with them onExpiredAdReloaded, are only wired when forceReload
        // is on.
        if (AdapterFlags.forceReload && interstitialAd != null) {
            interstitialAd.setExpirationListener(eventListener);
        }
        // Auto retry is turned off through an extra parameter on the ad, set before the configured
        // extraParameters are applied.
        if (disableAutoRetry) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(logTag, () -> describeDisablingAutoRetry(this));
            if (interstitialAd != null) {
                interstitialAd.setExtraParameter("disable_auto_retries", "true");
            }
        }
        for (Map.Entry<String, String> en : extraParameters.entrySet()) {
            final String key = en.getKey();
            final String value = en.getValue();
            if (interstitialAd != null) {
                interstitialAd.setExtraParameter(key, value);
            }
        }
        // Starts the first request; load applies the local extras before calling loadAd.
        load();
    }

    public interface LoadCallback {
        void onLoaded(@NotNull MaxAd ad);

        void onLoadFailed(@NotNull AdapterLoadError.RequestFailed error);
    }

    @Override
    public void load() {
        // Local extras are applied again on every load call, so each request uses the map's
        // current entries.
        for (Map.Entry<String, Object> en : localExtras.entrySet()) {
            final String key = en.getKey();
            final Object value = en.getValue();
            if (interstitialAd != null) {
                interstitialAd.setLocalExtraParameter(key, value);
            }
        }

        if (interstitialAd != null) {
            // Results come back through AdEventListener.onAdLoaded or onAdLoadFailed, which pass
            // them to loadCallback.
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onShowed(@NotNull Activity activity, @NotNull String waterfallId) {
        // Showing from an ad space passes the waterfall id along; show passes none.
        showAd(activity, waterfallId);
    }

    @Override
    public void show(@NotNull Activity activity) {
        Objects.requireNonNull(activity, "activity");
        showAd(activity, null);
    }

    public void showAd(Activity activity, String waterfallId) {
        // A null monitor, as after destroy, counts as blocked too: the show listener gets a
        // Blocked error and no ad is shown.
        if (adMonitor != null && adMonitor.canShow()) {

            // With verbose logging a button detector is started on the application;
            // recordDetection stores each lifecycle it detects in AdStateStore, and
            // onAdRevenuePaid later reads that state to tag the impression.
            if (AdapterFlags.verboseLogging) {
                String operationId = describeAd() + " ButtonDetect";
                ButtonDetector.start(activity.getApplication(), logTag, operationId, AdapterFlags.debugEnabled,
                        (Function1<AdLifecycle, Unit>) adLifecycle ->
                                recordDetection(MaxInterstitialController.this, operationId, adLifecycle));
            }

            // A non-null waterfall id goes to the two-argument showAd overload together with the
            // activity.
            if (waterfallId != null) {
                if (interstitialAd != null) {
                    interstitialAd.showAd(waterfallId, activity);
                }
            } else {
                if (interstitialAd != null) {
                    interstitialAd.showAd(activity);
                }
            }
        } else if (showListener != null) {
            showListener.onFailedToShow(new AdapterShowError.Blocked("Blocked by AdQuality"));
        }
    }

    @Override
    @Nullable
    public LoadableListener getLoadListener() {
        return loadListener;
    }

    @Override
    @Nullable
    public AdapterShowListener getShowListener() {
        return showListener;
    }

    @Override
    @Nullable
    public AdapterExpirationListener getExpirationListener() {
        // Reads the listener held by expirationState; this class keeps no separate field for it.
        return expirationState.listener;
    }

    @Override
    public void setLoadListener(@Nullable LoadableListener listener) {
        loadListener = listener;
    }

    @Override
    public void setShowListener(@Nullable AdapterShowListener listener) {
        showListener = listener;
    }

    @Override
    public void setExpirationListener(@Nullable AdapterExpirationListener listener) {
        expirationState.setListener(listener);
    }

    @Override
    public void destroy() {
        // The detector is stopped whenever verbose logging is on, whether or not a show started
        // it.
        if (AdapterFlags.verboseLogging) {
            ButtonDetector.stop();
        }

        // Only with cleanupOnDestroy are the listeners detached from the MAX ad and the ad
        // destroyed; otherwise the ad object is just dropped below.
        if (AdapterFlags.cleanupOnDestroy) {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
            }
            if (interstitialAd != null) {
                interstitialAd.setRevenueListener(null);
            }
            if (AdapterFlags.forceReload && interstitialAd != null) {
                interstitialAd.setExpirationListener(null);
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }

        // These fields are always cleared, so later events find no callbacks to call and isReady
        // returns false.
        reloadListener = null;
        loadCallback = null;
        showListener = null;
        expirationState.setListener(null);
        adMonitor = null;
        interstitialAd = null;
    }

    @Override
    public boolean isReady() {
        // False before createAd and after destroy, since interstitialAd is null then.
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Receives every MAX and ad quality callback for one controller. Each handler checks its
     * arguments, resolves the controller through AdapterRefResolver.getAdapterOrWarn and returns
     * quietly when that gives null.
     */
    public static final class AdEventListener implements
            MaxAdListener, MaxAdRevenueListener, MaxAdExpirationListener, AdQualityAdMonitorListener {

        @NotNull
        public final String logTag;

        public AdEventListener(AdapterRef<MaxInterstitialController> owner, String logTag) {
            Objects.requireNonNull(logTag, "logTag");
            this.owner = owner;
            this.logTag = logTag;
        }

        @Override
        public void onAdLoaded(@NotNull MaxAd ad) {
            Objects.requireNonNull(ad, "ad");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdLoaded");
            if (controller != null) {
                // A loaded ad with no waterfall is treated as a failed load: the load callback
                // gets RequestFailed with code 100301 and reason invalid_ad instead of onLoaded.
                if (AdInfoUtils.isWaterfallMissing(ad)) {
                    XMediatorLogger.INSTANCE.error_brL6HTI(controller.logTag, () -> describeInvalidLoad(controller, ad));
                    LoadCallback loadCallback = controller.loadCallback;
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(new AdapterLoadError.RequestFailed(100301, "invalid_ad", null));
                    }
                } else {
                    XMediatorLogger.INSTANCE.info_brL6HTI(controller.logTag, () -> describeLoaded(controller, ad));
                    XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory, () -> describeLoad(ad));

                    LoadCallback loadCallback = controller.loadCallback;
                    if (loadCallback != null) {
                        loadCallback.onLoaded(ad);
                    }
                }
            }
        }

        @Override
        public void onAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
            Objects.requireNonNull(error, "error");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdLoadFailed");
            if (controller != null) {
                XMediatorLogger.INSTANCE.info_brL6HTI(controller.logTag, () -> describeLoadFailed(controller, error));
                XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory, () -> describeLoadFailure(error));

                LoadCallback loadCallback = controller.loadCallback;
                if (loadCallback != null) {
                    // The MAX code, message and mediated network message are carried over into the
                    // RequestFailed error.
                    loadCallback.onLoadFailed(new AdapterLoadError.RequestFailed(
                            error.getCode(), error.getMessage(), error.getMediatedNetworkErrorMessage()));
                }
            }
        }

        @Override
        public void onAdClicked(@NotNull MaxAd ad) {
            Objects.requireNonNull(ad, "ad");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdClicked");
            if (controller != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(controller.logTag, () -> describeClick(controller));
                if (controller.showListener != null) {
                    controller.showListener.onClicked();
                }
            }
        }

        @Override
        public void onAdBlocked(@NotNull AdQualityAdInfo adInfo, @NotNull AdQualityAdBlockedInfo adBlockedInfo) {
            Objects.requireNonNull(adInfo, "adInfo");
            Objects.requireNonNull(adBlockedInfo, "adBlockedInfo");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdBlocked");
            if (controller == null) {
                return;
            }
            XMediatorLogger.INSTANCE.info_brL6HTI(controller.logTag, () -> describeBlocked(controller, adInfo, adBlockedInfo));

            BufferedExpirationListener expirationState = controller.expirationState;
            // The block reason becomes an expiration with reason BlockedByAdQuality; any extras
            // are turned into a map with MapsKt.toMap, and null extras stay null.
            AdapterExpirationInfo expirationInfo = new AdapterExpirationInfo(new ExpirationReason.BlockedByAdQuality(adBlockedInfo.getReason()),
                    adBlockedInfo.getExtras() != null ? MapsKt.toMap(adBlockedInfo.getExtras()) : null);
            AdapterExpirationListener listener = expirationState.listener;
            if (listener == null) {
                // no listener yet: keep the expiration for later
                expirationState.pendingInfo = expirationInfo;
                return;
            }
            listener.onExpired(expirationInfo);
        }

        @Override
        public void onAdDisplayFailed(@NotNull MaxAd ad, @NotNull MaxError error) {
            Objects.requireNonNull(ad, "ad");
            Objects.requireNonNull(error, "error");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdDisplayFailed");
            if (controller != null) {
                XMediatorLogger.INSTANCE.error_brL6HTI(controller.logTag, () -> describeDisplayFailure(controller, error));
                // A failed display ends the show, so the detector started in showAd is stopped
                // here as it is in onAdHidden.
                if (AdapterFlags.verboseLogging) {
                    ButtonDetector.stop();
                }

                if (controller.showListener != null) {
                    // The MAX error code and message become a ShowFailed error.
                    controller.showListener.onFailedToShow(new AdapterShowError.ShowFailed(error.getCode(),
                            error.getMessage()));
                }
            }
        }

        @Override
        public void onAdDisplayed(@NotNull MaxAd ad) {
            Objects.requireNonNull(ad, "ad");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdDisplayed");
            if (controller != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(controller.logTag, () -> describeDisplayed(controller));
                if (controller.showListener != null) {
                    controller.showListener.onShowed();
                }
            }
        }

        @Override
        public void onAdHidden(@NotNull MaxAd ad) {
            Objects.requireNonNull(ad, "ad");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdHidden");
            if (controller != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(controller.logTag, () -> describeHidden(controller));
                if (AdapterFlags.verboseLogging) {
                    ButtonDetector.stop();
                }

                if (controller.showListener != null) controller.showListener.onDismissed();
            }
        }

        @Override
        public void onAdRevenuePaid(@NotNull MaxAd ad) {
            Objects.requireNonNull(ad, "ad");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onAdRevenuePaid");
            if (controller != null) {

                XMediatorLogger.INSTANCE.info_brL6HTI(controller.logTag, () -> describeRevenue(controller, ad));

                // The price comes from AdInfoUtils.getPrice, and the MAX network name is reported
                // under reported_sub_network.
                AdapterImpressionInfo impressionInfo = new AdapterImpressionInfo(AdInfoUtils.getPrice(ad),
                        MapsKt.mapOf(TuplesKt.to("reported_sub_network", ad.getNetworkName())));
                if (AdapterFlags.verboseLogging) {
                    // With verbose logging the extras are copied into a new map so creative_type
                    // can be added before the info is rebuilt with the same ecpm.
                    HashMap extras = new HashMap<>(impressionInfo.getExtras());
                    AdLifecycle adLifecycle = AdStateStore.state;
                    // creative type follows the last detected button state
                    int ordinal = adLifecycle.ordinal();
                    // For example, ordinal 0 gives cta, ordinal 1 gives nxt, and any other
                    // ordinal, such as 2, gives unk.
                    extras.put("creative_type", ordinal != 0 ? ordinal != 1 ? "unk" : "nxt" : "cta");
                    impressionInfo = new AdapterImpressionInfo(impressionInfo.getEcpm(), extras);
                    if (controller.showListener != null) {
                        controller.showListener.onNetworkImpression(impressionInfo);
                    }
                } else {
                    if (controller.showListener != null) {
                        controller.showListener.onNetworkImpression(impressionInfo);
                    }
                }
            }
        }

        @Override
        public void onExpiredAdReloaded(@NotNull MaxAd oldAd, @NotNull MaxAd newAd) {
            Objects.requireNonNull(oldAd, "oldAd");
            Objects.requireNonNull(newAd, "newAd");
            final MaxInterstitialController controller = AdapterRefResolver.getAdapterOrWarn(owner, logTag, "onExpiredAdReloaded");
            if (controller != null) {
                XMediatorLogger.INSTANCE.info_brL6HTI(controller.logTag, () -> describeReload(controller, oldAd, newAd));
                if (controller.reloadListener != null) {
                    // Only the new ad is forwarded; the old one is used only in the log message.
                    controller.reloadListener.invoke(newAd);
                }
            }
        }

        /**
         * The describe helpers build the log messages for the handlers above and are called only
         * from inside logger lambdas.
         */
        private static String describeLoad(MaxAd ad) {
            return "Load: " + ad.getWaterfall();
        }

        private static String describeLoaded(MaxInterstitialController controller, MaxAd ad) {
            return controller.describeAd() + " - Loaded  with bidInfo: " + AdInfoUtils.describeAd(ad);
        }

        private static String describeLoadFailure(MaxError error) {
            return "Failed: " + error.getWaterfall();
        }

        private static String describeLoadFailed(MaxInterstitialController controller, MaxError error) {
            return controller.describeAd() + " onAdLoadFailed with error: " + AdInfoUtils.describeError(error);
        }

        private static String describeInvalidLoad(MaxInterstitialController controller, MaxAd ad) {
            return controller.describeAd() + " - onAdLoaded but ad is invalid. AdUnitId " + controller.adUnitId +
                    " - Waterfall " + ad.getWaterfall() + " - Ad Info " + AdInfoUtils.describeAd(ad);
        }

        private static String describeBlocked(MaxInterstitialController controller, AdQualityAdInfo adInfo, AdQualityAdBlockedInfo adBlockedInfo) {
            return controller.describeAd() + " onAdBlocked for adUnit: " + adInfo.getAdUnitId() + ". Info: " + adBlockedInfo;
        }

        private static String describeHidden(MaxInterstitialController controller) {
            return controller.describeAd() + " onAdHidden";
        }

        private static String describeDisplayed(MaxInterstitialController controller) {
            return controller.describeAd() + " onAdDisplayed";
        }

        private static String describeRevenue(MaxInterstitialController controller, MaxAd ad) {
            return controller.describeAd() + " - onAdRevenuePaid  with bidInfo: " + AdInfoUtils.describeAd(ad);
        }

        private static String describeClick(MaxInterstitialController controller) {
            return controller.describeAd() + " onAdClicked";
        }

        private static String describeReload(MaxInterstitialController controller, MaxAd oldAd, MaxAd newAd) {
            return controller.describeAd() + " onExpiredAdReloaded - old: " + AdInfoUtils.describeAd(oldAd) + " new: " + AdInfoUtils.describeAd(newAd);
        }

        private static String describeDisplayFailure(MaxInterstitialController controller, MaxError error) {
            return controller.describeAd() + " onAdDisplayFailed with error: " + AdInfoUtils.describeError(error);
        }

        @NotNull
        public final AdapterRef<MaxInterstitialController> owner;
    }

    /**
     * The maps are stored as given; load reads localExtras again on every call. A null adUnitId,
     * logTag, localExtras or extraParameters throws NullPointerException naming the argument.
     */
    public MaxInterstitialController(
            @NotNull String adUnitId,
            @NotNull String logTag,
            Map<String, Object> localExtras,
            boolean disableAutoRetry,
            Map<String, String> extraParameters
    ) {
        Objects.requireNonNull(adUnitId, "adUnitId");
        Objects.requireNonNull(logTag, "logTag");
        Objects.requireNonNull(localExtras, "localExtras");
        Objects.requireNonNull(extraParameters, "extraParameters");
        this.adUnitId = adUnitId;
        this.logTag = logTag;
        this.localExtras = localExtras;
        this.disableAutoRetry = disableAutoRetry;
        this.extraParameters = extraParameters;
    }

    /**
     * Prefix for this controller's log lines; it labels the ad unit id as bid id.
     */
    public String describeAd() {
        return "bid id:  " + adUnitId + " ad type: Interstitial";
    }

    /**
     * Called by the button detector during a show: it stores the detected lifecycle in
     * AdStateStore, where onAdRevenuePaid later reads it, then logs it. It returns Unit for the
     * Kotlin function type.
     */
    private static Unit recordDetection(MaxInterstitialController controller, String message, AdLifecycle adLifecycle) {
        Objects.requireNonNull(adLifecycle, "adLifecycle");
        AdStateStore.state = adLifecycle;
        XMediatorLogger.INSTANCE.info_brL6HTI(controller.logTag, () -> describeDetection(message, adLifecycle));
        return Unit.INSTANCE;
    }

    private static String describeDetection(String message, AdLifecycle adLifecycle) {
        return message + " - Detected: " + adLifecycle;
    }

    private static String describeDisablingAutoRetry(MaxInterstitialController controller) {
        return controller.describeAd() + " - Disabling auto retry";
    }

}
