/*
 * Wraps one MaxRewardedAd for a single ad unit and bridges its callbacks to the mediation
 * listeners. startLoad registers the instance in the static registry under its adUnitId and fails
 * with ALREADY_LOADED if that is refused. It then creates the MAX ad, has the ad-quality monitor
 * wrap an AdListener, applies extra parameters and calls load(). AdListener reaches its owner
 * through an AdapterRef and reads the owner's listener fields at callback time, so listeners set
 * after startLoad still receive events. Load failure, an invalid load, display failure, hide and
 * destroy all remove the registry entry. startLoad must run before any show, because rewardedAd
 * and adQualityMonitor stay null until then.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;
import android.app.Application;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation;
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService;
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable;
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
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

public final class AppLovinRewardedAd implements Expirable, Loadable, Rewardable, Showable, ShowableFromAdSpace {
    @NotNull
    public static final PreloadedAdCache<AppLovinRewardedAd> registry = new PreloadedAdCache<>();

    @NotNull
    public final String adUnitId;
    /**
     * Assigned in startLoad from AdQualityService.monitor and cleared by destroy. While it is
     * null, showAd reports a Blocked show failure instead of showing.
     */
    @Nullable
    public AdQualityAdMonitor adQualityMonitor;
    @NotNull
    public final String category;
    /**
     * No method in this class assigns it. onExpiredAdReloaded calls it with the new MaxAd, and
     * destroy clears it.
     */
    @Nullable
    public Function1<? super MaxAd, Unit> expiredAdReloadedCallback;
    /**
     * Holds the expiration listener plus pendingInfo. onAdBlocked stores its info in pendingInfo
     * when no listener has been set yet.
     */
    @NotNull
    public final BufferedExpirationListener expirationState = new BufferedExpirationListener();
    /**
     * Applied with setExtraParameter in startLoad, after the disable_auto_retries flag has been
     * set.
     */
    @NotNull
    public final Map<String, String> extraParameters;
    /**
     * When true, startLoad sets the MAX extra parameter "disable_auto_retries" to "true" before
     * the caller's extra parameters are applied.
     */
    public final boolean disableAutoRetry;
    /**
     * Reapplied through setLocalExtraParameter on every load() call, before loadAd.
     */
    @NotNull
    public final Map<String, Object> localExtras;
    /**
     * Set by startLoad. AdListener reports load success or failure here, not through loadListener.
     */
    @Nullable
    public LoadCallback loadCallback;
    /**
     * Only stored and returned by its getter and setter. Load results in this class go through
     * loadCallback.
     */
    @Nullable
    public LoadableListener loadListener;
    /**
     * Null until startLoad creates it and null again after destroy. Every use checks it for null
     * first.
     */
    @Nullable
    public MaxRewardedAd rewardedAd;
    @Nullable
    public RewardListener rewardListener;
    @Nullable
    public AdapterShowListener showListener;

    /**
     * One instance serves as the MAX ad, revenue and expiration listener and as the ad-quality
     * listener. Every callback first resolves its owner with getAdapterOrWarn and returns without
     * acting when that gives null.
     */
    public static final class AdListener implements MaxRewardedAdListener, MaxAdRevenueListener,
            MaxAdExpirationListener, AdQualityAdMonitorListener {

        /**
         * Either a weak or a strong holder of the owner, chosen by AdapterFlags.useStrongAdRef in
         * startLoad.
         */
        @NotNull
        public final AdapterRef<AppLovinRewardedAd> ownerRef;
        /**
         * Passed to getAdapterOrWarn while the owner is still unknown. After resolution, logs use
         * owner.category instead.
         */
        @NotNull
        public final String category;

        public AdListener(AdapterRef<AppLovinRewardedAd> ownerRef, String category) {
            this.ownerRef = ownerRef;
            this.category = category;
        }

        @Override
        public final void onAdBlocked(@NotNull AdQualityAdInfo adQualityAdInfo,
                                      @NotNull AdQualityAdBlockedInfo blockedInfo) {
            // Turns an ad-quality block into an expiration with a BlockedByAdQuality reason. The
            // extras are copied with MapsKt.toMap, and a null extras map stays null.
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdBlocked");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.info_brL6HTI(owner.category,
                    () -> owner.describe() + " onAdBlocked for adUnit: " + adQualityAdInfo.getAdUnitId() + ". Info: " + blockedInfo);
            BufferedExpirationListener expirationState = owner.expirationState;
            Map<String, Object> extras = blockedInfo.getExtras();
            AdapterExpirationInfo expirationInfo = new AdapterExpirationInfo(
                    new ExpirationReason.BlockedByAdQuality(blockedInfo.getReason()),
                    extras != null ? MapsKt.toMap(extras) : null
            );
            AdapterExpirationListener expirationListener = expirationState.listener;
            // No listener yet: keep the info until one is set
            if (expirationListener == null) {
                // Each blocked event overwrites the buffered info, so if two blocks arrive before
                // a listener is set, only the second is kept.
                expirationState.pendingInfo = expirationInfo;
                return;
            }
            expirationListener.onExpired(expirationInfo);
        }

        @Override
        public final void onAdClicked(@NotNull MaxAd ad) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdClicked");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.debug_brL6HTI(owner.category,
                    () -> owner.describe() + " onAdClicked");
            AdapterShowListener showListener = owner.showListener;
            if (showListener != null) showListener.onClicked();
        }

        @Override
        public final void onAdDisplayFailed(@NotNull MaxAd ad, @NotNull MaxError error) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdDisplayFailed");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.error_brL6HTI(owner.category,
                    () -> owner.describe() + " onAdDisplayFailed with error: " + AdInfoUtils.describeError(error));
            // The button detector is started under the same verboseLogging flag in showAd, so it
            // is stopped here on display failure, as it is on hide and on destroy.
            if (AdapterFlags.verboseLogging) ButtonDetector.stop();
            // A failed display ends this instance's registry entry before the show listener hears
            // of the failure.
            registry.removeIfMatches(owner.adUnitId, owner);
            AdapterShowListener showListener = owner.showListener;
            if (showListener != null) {
                showListener.onFailedToShow(
                        new AdapterShowError.ShowFailed(error.getCode(), error.getMessage()));
            }
        }

        @Override
        public final void onAdDisplayed(@NotNull MaxAd ad) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdDisplayed");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.debug_brL6HTI(owner.category,
                    () -> owner.describe() + " onAdDisplayed");
            AdapterShowListener showListener = owner.showListener;
            if (showListener != null) showListener.onShowed();
        }

        @Override
        public final void onAdHidden(@NotNull MaxAd maxAd) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdHidden");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.debug_brL6HTI(owner.category,
                    () -> owner.describe() + " onAdHidden");
            if (AdapterFlags.verboseLogging) ButtonDetector.stop();
            // Dismissal likewise ends the registry entry before onDismissed is forwarded.
            registry.removeIfMatches(owner.adUnitId, owner);
            AdapterShowListener showListener = owner.showListener;
            if (showListener != null) showListener.onDismissed();
        }

        @Override
        public final void onAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdLoadFailed");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.info_brL6HTI(owner.category,
                    () -> owner.describe() + " onAdLoadFailed with error: " + AdInfoUtils.describeError(error));
            // Logs the failed waterfall under the shared MAX warning category, separately from the
            // per-ad message above.
            XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory,
                    () -> "Failed: " + error.getWaterfall());
            // The registry entry is dropped before the callback, so the entry is already gone when
            // the caller reacts to the failure.
            registry.removeIfMatches(owner.adUnitId, owner);
            LoadCallback loadCallback = owner.loadCallback;
            if (loadCallback != null) {
                // Maps the MaxError code, message and mediated network message into a
                // RequestFailed error.
                loadCallback.onLoadFailed(
                        new AdapterLoadError.RequestFailed(error.getCode(), error.getMessage(), error.getMediatedNetworkErrorMessage()));
            }
        }

        @Override
        public final void onAdLoaded(@NotNull MaxAd maxAd) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdLoaded");
            if (owner == null) return;
            // A load whose ad lacks waterfall data counts as a failure: the registry entry is
            // removed and the callback gets RequestFailed with code 100301 and message
            // "invalid_ad".
            if (AdInfoUtils.isWaterfallMissing(maxAd)) {
                XMediatorLogger.INSTANCE.error_brL6HTI(owner.category,
                        () -> owner.describe()
                                + " - Loaded but ad is invalid. AdUnitId "
                                + owner.adUnitId
                                + " - "
                                + "Waterfall "
                                + maxAd.getWaterfall()
                                + " - "
                                + "Ad Info "
                                + AdInfoUtils.describeAd(maxAd));
                registry.removeIfMatches(owner.adUnitId, owner);
                LoadCallback loadCallback = owner.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(
                            new AdapterLoadError.RequestFailed(Integer.valueOf(100301), "invalid_ad", null));
                }
                return;
            }
            XMediatorLogger.INSTANCE.info_brL6HTI(owner.category,
                    () -> owner.describe()
                            + " - Loaded "
                            + " with bidInfo: "
                            + AdInfoUtils.describeAd(maxAd));
            XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory,
                    () -> "Load: " + maxAd.getWaterfall());
            LoadCallback loadCallback = owner.loadCallback;
            // On success the registry entry is kept, so the ad unit stays registered to this
            // instance until a terminal event or destroy.
            if (loadCallback != null) loadCallback.onLoaded(maxAd);
        }

        @Override
        public final void onAdRevenuePaid(@NotNull MaxAd ad) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onAdRevenuePaid");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.info_brL6HTI(owner.category, () -> {
                return owner.describe()
                        + " - onAdRevenuePaid "
                        + " with bidInfo: "
                        + AdInfoUtils.describeAd(ad);
            });
            // The price from AdInfoUtils.getPrice becomes the Float ecpm, and the MAX network name
            // is reported under "reported_sub_network".
            AdapterImpressionInfo impressionInfo = new AdapterImpressionInfo(
                    Float.valueOf(AdInfoUtils.getPrice(ad)),
                    MapsKt.mapOf(TuplesKt.to("reported_sub_network", ad.getNetworkName()))
            );
            if (AdapterFlags.verboseLogging) {
                // Copies the extras into a HashMap so that "creative_type" can be added without
                // changing the original impression info.
                HashMap<String, Object> mergedExtras = new HashMap<>(impressionInfo.getExtras());
                // Short label for the detected creative state
                int ordinal = AdStateStore.state.ordinal();
                // Maps the ordinal of the shared AdStateStore.state set during showAd: 0 gives
                // "cta", 1 gives "nxt", and any other ordinal, for example 2, gives "unk".
                mergedExtras.put("creative_type", ordinal != 0 ? ordinal != 1 ? "unk" : "nxt" : "cta");
                XMediatorLogger.INSTANCE.debug_brL6HTI(owner.category,
                        () -> owner.describe() + " onAdRevenuePaid mergedExtras: " + mergedExtras);
                AdapterShowListener showListener = owner.showListener;
                if (showListener != null) {
                    // Sends a new impression info with the same ecpm but the merged extras in
                    // place of the original map.
                    showListener.onNetworkImpression(
                            new AdapterImpressionInfo(impressionInfo.getEcpm(), mergedExtras)
                    );
                }
            } else {
                AdapterShowListener showListener = owner.showListener;
                if (showListener != null) showListener.onNetworkImpression(impressionInfo);
            }
        }

        @Override
        public final void onExpiredAdReloaded(@NotNull MaxAd oldAd, @NotNull MaxAd newAd) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onExpiredAdReloaded");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.info_brL6HTI(owner.category,
                    () -> owner.describe()
                            + " onExpiredAdReloaded "
                            + "- old: "
                            + AdInfoUtils.describeAd(oldAd)
                            + " "
                            + "new: "
                            + AdInfoUtils.describeAd(newAd));
            Function1<? super MaxAd, Unit> callback = owner.expiredAdReloadedCallback;
            // Passes only the new ad on. The old ad is used only in the log message above.
            if (callback != null) callback.invoke(newAd);
        }

        @Override
        public final void onUserRewarded(@NotNull MaxAd ad, @NotNull MaxReward reward) {
            AppLovinRewardedAd owner = AdapterRefResolver.getAdapterOrWarn(this.ownerRef, this.category, "onUserRewarded");
            if (owner == null) return;
            XMediatorLogger.INSTANCE.debug_brL6HTI(owner.category,
                    () -> owner.describe() + " onUserRewarded");
            RewardListener rewardListener = owner.rewardListener;
            // Forwards the reward without its amount or label; the MaxReward argument is not read.
            if (rewardListener != null) rewardListener.onEarnReward();
        }
    }

    /**
     * Internal load result channel. AdListener calls it once per MAX load outcome, and startLoad
     * calls it directly for a duplicate ad unit.
     */
    public interface LoadCallback {
        void onLoadFailed(@NotNull AdapterLoadError.RequestFailed error);

        void onLoaded(@NotNull MaxAd ad);
    }

    /**
     * Only stores the configuration. The MAX ad, monitor and listeners are created later, in
     * startLoad.
     */
    public AppLovinRewardedAd(String adUnitId, String category, Map<String, Object> localExtras,
                              boolean disableAutoRetry, Map<String, String> extraParameters) {
        this.adUnitId = adUnitId;
        this.category = category;
        this.localExtras = localExtras;
        this.disableAutoRetry = disableAutoRetry;
        this.extraParameters = extraParameters;
    }

    /**
     * Used as the prefix of every log message from this instance and its AdListener.
     */
    public final String describe() {
        return "Bid id:  " + this.adUnitId + " ad type: Rewarded";
    }

    @Override
    public final void destroy() {
        if (AdapterFlags.verboseLogging) ButtonDetector.stop();
        registry.removeIfMatches(this.adUnitId, this);
        // MAX listeners are detached only when cleanupOnDestroy is set. The expiration listener is
        // detached only under forceReload, because startLoad attaches it only under that flag.
        if (AdapterFlags.cleanupOnDestroy) {
            MaxRewardedAd ad = this.rewardedAd;
            if (ad != null) ad.setListener(null);
            if (ad != null) ad.setRevenueListener(null);
            if (AdapterFlags.forceReload && ad != null) ad.setExpirationListener(null);
        }
        this.expiredAdReloadedCallback = null;
        this.loadCallback = null;
        this.showListener = null;
        this.rewardListener = null;
        // Goes through setListener, the same path as setExpirationListener, rather than writing
        // the field directly.
        this.expirationState.setListener(null);
        this.adQualityMonitor = null;
        this.rewardedAd = null;
    }

    @Override
    @Nullable
    public final AdapterExpirationListener getExpirationListener() {
        return this.expirationState.listener;
    }

    @Override
    @Nullable
    public final LoadableListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    @Nullable
    public final RewardListener getRewardListener() {
        return this.rewardListener;
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        return this.showListener;
    }

    @Override
    public final boolean isReady() {
        MaxRewardedAd ad = this.rewardedAd;
        // Returns false before startLoad and after destroy. Otherwise it defers to the MAX ad.
        return ad != null && ad.isReady();
    }

    @Override
    public final void load() {
        // Sets local extras on each call, so any retry through load() resends them before loadAd.
        for (Map.Entry<String, Object> entry : this.localExtras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            MaxRewardedAd ad = this.rewardedAd;
            if (ad != null) ad.setLocalExtraParameter(key, value);
        }
        MaxRewardedAd ad = this.rewardedAd;
        if (ad != null) ad.loadAd();
    }

    @Override
    public final void onShowed(@NotNull Activity activity, @NotNull String placement) {
        // Forwards the placement, so the placement form of MAX showAd is used unless the placement
        // is null.
        showAd(activity, placement);
    }

    @Override
    public final void setExpirationListener(@Nullable AdapterExpirationListener expirationListener) {
        this.expirationState.setListener(expirationListener);
    }

    @Override
    public final void setLoadListener(@Nullable LoadableListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public final void setRewardListener(@Nullable RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public final void show(@NotNull Activity activity) {
        // Shows without a placement, which selects the single-argument MAX showAd.
        showAd(activity, null);
    }

    /**
     * Shows only when a monitor exists and canShow() is true. Otherwise, for example after
     * destroy, when the monitor is null, the show listener receives a Blocked failure instead of
     * an exception.
     */
    public final void showAd(Activity activity, String placement) {
        AdQualityAdMonitor monitor = this.adQualityMonitor;
        if (monitor != null && monitor.canShow()) {
            if (AdapterFlags.verboseLogging) {
                String detectMessage = describe() + " ButtonDetect";
                Application application = activity.getApplication();
                // The detector callback writes each detected state into the static
                // AdStateStore.state. That shared field is what onAdRevenuePaid later reads to
                // label creative_type, across all instances.
                ButtonDetector.start(
                        application, this.category,
                        detectMessage,
                        AdapterFlags.debugEnabled,
                        nextState -> {
                            AdStateStore.state = nextState;
                            XMediatorLogger.INSTANCE.info_brL6HTI(this.category,
                                    () -> detectMessage + " - Detected: " + nextState);
                            return Unit.INSTANCE;
                        }
                );
            }
            MaxRewardedAd rewardedAd = this.rewardedAd;
            // A null placement selects the overload without a placement. Either way nothing
            // happens if rewardedAd is null.
            if (placement == null) {
                if (rewardedAd != null) rewardedAd.showAd(activity);
            } else {
                if (rewardedAd != null) rewardedAd.showAd(placement, activity);
            }
        } else {
            AdapterShowListener showListener = this.showListener;
            if (showListener != null) {
                showListener.onFailedToShow(new AdapterShowError.Blocked("Blocked by AdQuality"));
            }
        }
    }

    public final void startLoad(@NotNull LoadCallback callback) {
        // The callback is stored before the registry check, but the duplicate case reports through
        // the callback argument directly.
        this.loadCallback = callback;
        // When addIfAbsent refuses this instance for its adUnitId, loading stops here with
        // ALREADY_LOADED, and no MAX ad or monitor is created for it.
        if (!registry.addIfAbsent(this.adUnitId, this)) {
            XMediatorLogger.INSTANCE.error_brL6HTI(this.category,
                    () -> describe() + " already loaded");
            callback.onLoadFailed(
                    new AdapterLoadError.RequestFailed(null, "ALREADY_LOADED", null));
            return;
        }

        AdapterRef<AppLovinRewardedAd> ref;
        // The weak form reaches this instance only through a WeakReference, so the listener does
        // not keep it reachable by itself. The strong form holds it directly.
        if (AdapterFlags.useStrongAdRef) {
            ref = new AdapterRef<>(null, this);
        } else {
            ref = new AdapterRef<>(new WeakReference<>(this), null);
        }
        AdListener listener = new AdListener(ref, this.category);
        // The MAX ad is obtained for this instance's ad unit and stored before the monitor is
        // built from it.
        MaxRewardedAd createdAd = MaxRewardedAd.getInstance(this.adUnitId);
        this.rewardedAd = createdAd;
        AdQualityService service = AdQualityServiceProvider.INSTANCE.getService();
        // Throws NullPointerException if the MAX ad reports a null ad unit id.
        AdQualityAdInfo adInfo = new AdQualityAdInfo(createdAd, Objects.requireNonNull(createdAd.getAdUnitId()),
                AdType.REWARDED, AdQualityMediation.MAX);
        this.adQualityMonitor = service.monitor(adInfo);
        // The monitor wraps the listener. requireNonNull throws if the service gave no monitor or
        // start returned null, and by then the registry entry and rewardedAd are already set.
        Object qualityListener = this.adQualityMonitor != null
                ? this.adQualityMonitor.start(listener, listener) : null;
        Objects.requireNonNull(qualityListener);
        MaxRewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            // Ad lifecycle callbacks reach AdListener through the monitor's returned object, while
            // revenue and expiration callbacks are registered on it directly below.
            rewardedAd.setListener((MaxRewardedAdListener) qualityListener);
        }
        if (rewardedAd != null) rewardedAd.setRevenueListener(listener);
        // The expiration listener, which drives onExpiredAdReloaded, is attached only when
        // forceReload is set.
        if (AdapterFlags.forceReload && rewardedAd != null) rewardedAd.setExpirationListener(listener);
        if (this.disableAutoRetry) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(this.category,
                    () -> describe() + " - Disabling auto retry");
            if (rewardedAd != null) {
                rewardedAd.setExtraParameter("disable_auto_retries", "true");
            }
        }
        // Applied after disable_auto_retries, so an entry with that same key is set after the
        // flag.
        for (Map.Entry<String, String> entry : this.extraParameters.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (rewardedAd != null) {
                rewardedAd.setExtraParameter(key, value);
            }
        }
        // Starts the actual MAX request. Its outcome arrives later through AdListener and
        // loadCallback.
        load();
    }
}
