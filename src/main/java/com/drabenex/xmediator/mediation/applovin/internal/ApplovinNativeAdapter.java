/*
 * Wraps a MaxNativeAdLoader as a NativeAdapter. The constructor wires revenue and native-ad
 * listeners to the loader, and those listeners reach the adapter through an AdapterRef that is
 * either strong or weak depending on AdapterFlags. load() applies extra parameters and starts the
 * request. The listener callbacks then store the loaded ad, run it past the ad-quality service,
 * and report results to the load, show or buffered expiration listeners. render() binds the host
 * NativeView's subviews to the loaded ad, catching any exception; destroy() releases the views,
 * the ad, the loader and all listeners.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.drabenex.xmediator.core.api.NativeView;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation;
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService;
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.native_.NativeAdapter;
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView;
import com.drabenex.xmediator.core.domain.native_.NativeComponent;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplovinNativeAdapter implements NativeAdapter, Expirable {

    /**
     * Created once in the constructor with both listeners attached; it is used for loading,
     * rendering and releasing ads.
     */
    @NotNull
    public final MaxNativeAdLoader loader;
    @NotNull
    public final String adUnitId;
    /**
     * The last dash-separated segment of a random UUID, used only in log lines to tell adapter
     * instances apart.
     */
    @NotNull
    public final String adapterId;
    @NotNull
    public final Map<String, String> extraParameters;
    /**
     * True only between a successful load and the next failure, expiration or destroy; together
     * with loadedAd it drives isReady.
     */
    public boolean loaded;
    @Nullable
    public MaxNativeAdView adView;

    public final boolean autoRetryDisabled;
    public final @NotNull Context context;
    public final @NotNull String logTag;
    @Nullable
    public AdapterShowListener showListener;

    @Nullable
    public LoadableListener loadListener;
    /**
     * Holds the expiration listener, and holds an expiration that arrives before any listener is
     * set.
     */
    @NotNull
    public final BufferedExpirationListener expirationHolder;
    /**
     * Set only for ads that pass the ad-quality check; render uses it as the ad to show.
     */
    @Nullable
    public MaxAd loadedAd;

    public ApplovinNativeAdapter(
            String adUnitId,
            Context context,
            String logTag,
            boolean autoRetryDisabled,
            Map<String, String> extraParameters
    ) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.logTag = logTag;
        this.autoRetryDisabled = autoRetryDisabled;
        this.extraParameters = extraParameters;

        String rawUuid = UUID.randomUUID().toString();
        // For example, "123e4567-e89b-12d3-a456-426614174000" yields "426614174000".
        this.adapterId = CollectionsKt.last(StringsKt.split(rawUuid, new String[]{"-"}, false, 0));
        this.expirationHolder = new BufferedExpirationListener();

        MaxNativeAdLoader localLoader = new MaxNativeAdLoader(adUnitId);
        // With the weak form, the SDK-held listeners do not keep the adapter alive; if the adapter
        // has been collected, each callback receives null from the resolver and returns early.
        AdapterRef<ApplovinNativeAdapter> ref = AdapterFlags.useStrongAdRef
                ? new AdapterRef<>(null, this)
                : new AdapterRef<>(new WeakReference<>(this), null);

        localLoader.setRevenueListener(new RevenueListener(ref, logTag));
        localLoader.setNativeAdListener(new NativeAdListener(ref, logTag));

        this.loader = localLoader;
    }

    // Not meant to be called.
    public ApplovinNativeAdapter() {
        // throw null raises a NullPointerException, so this constructor can never produce an
        // instance.
        throw null;
    }

    /**
     * Turns each revenue-paid callback into a network impression for the show listener.
     */
    public static final class RevenueListener implements MaxAdRevenueListener {
        @NotNull
        public final AdapterRef<ApplovinNativeAdapter> ownerRef;
        @NotNull
        public final String logTag;

        public RevenueListener(AdapterRef ownerRef, String logTag) {
            this.ownerRef = ownerRef;
            this.logTag = logTag;
        }

        @Override
        public final void onAdRevenuePaid(@NotNull MaxAd ad) {
            ApplovinNativeAdapter adapter = AdapterRefResolver.getAdapterOrWarn(ownerRef, logTag, "onAdRevenuePaid");
            if (adapter == null) return;

            XMediatorLogger.INSTANCE.info_brL6HTI(adapter.logTag, () -> adapter.formatLog("Revenue Paid. {" + AdInfoUtils.describeAd(ad) + '}'));
            // The impression carries the ad's price as a Float and the network that served it
            // under reported_sub_network.
            AdapterImpressionInfo data = new AdapterImpressionInfo(
                    Float.valueOf(AdInfoUtils.getPrice(ad)),
                    MapsKt.mapOf(kotlin.TuplesKt.to("reported_sub_network", ad.getNetworkName()))
            );
            AdapterShowListener listener = adapter.showListener;
            // With no show listener set, the impression is dropped rather than buffered.
            if (listener != null) {
                listener.onNetworkImpression(data);
            }
        }
    }

    /**
     * Translates loader callbacks into adapter state changes and listener notifications; every
     * handler does nothing if the adapter cannot be resolved.
     */
    public static final class NativeAdListener extends MaxNativeAdListener {
        @NotNull
        public final AdapterRef<ApplovinNativeAdapter> ownerRef;
        @NotNull
        public final String logTag;

        public NativeAdListener(AdapterRef ownerRef, String logTag) {
            this.ownerRef = ownerRef;
            this.logTag = logTag;
        }

        @Override
        public final void onNativeAdLoaded(@Nullable MaxNativeAdView view, @NotNull MaxAd loadedAd) {
            ApplovinNativeAdapter adapter = AdapterRefResolver.getAdapterOrWarn(ownerRef, logTag, "onNativeAdLoaded");
            if (adapter == null) return;

            // Ads without waterfall information are reported as a failed load with the invalid_ad
            // message; loaded and loadedAd are left untouched.
            if (AdInfoUtils.isWaterfallMissing(loadedAd)) {
                XMediatorLogger.INSTANCE.error_brL6HTI(adapter.logTag, () -> adapter.formatLog("Loaded but ad is invalid. AdUnitId " + adapter.adUnitId + " - Waterfall " + loadedAd.getWaterfall() + " - Ad Info " + AdInfoUtils.describeAd(loadedAd)));
                LoadableListener listener = adapter.loadListener;
                if (listener != null) {
                    listener.onFailedToLoad(new AdapterLoadError.RequestFailed(Integer.valueOf(100301), "invalid_ad", null));
                }
                return;
            }

            XMediatorLogger.INSTANCE.info_brL6HTI(adapter.logTag, () -> adapter.formatLog("Loaded. {ad_info: " + AdInfoUtils.describeAd(loadedAd) + ", native_ad: " + (loadedAd.getNativeAd() != null ? "{ title: " +
                    loadedAd.getNativeAd().getTitle() + ", advertiser: " + loadedAd.getNativeAd().getAdvertiser() + ", body: " + loadedAd.getNativeAd().getBody() + ", callToAction: " + loadedAd.getNativeAd().getCallToAction() + ", icon: " + (loadedAd.getNativeAd().getIcon() != null ? "{ has_image: " + (loadedAd.getNativeAd().getIcon().getDrawable() != null) + ", url: " + loadedAd.getNativeAd().getIcon().getUri() + " }" : null) + ", has_options_view: " + (loadedAd.getNativeAd().getOptionsView() != null) + ", has_media_view: " + (loadedAd.getNativeAd().getMediaView() != null) + ", main_image: " + (loadedAd.getNativeAd().getMainImage() != null ? "{ has_image: " + (loadedAd.getNativeAd().getMainImage().getDrawable() != null) + ", url: " + loadedAd.getNativeAd().getMainImage().getUri() + " }" : null) + ", media_content_aspect_ratio: " + loadedAd.getNativeAd().getMediaContentAspectRatio() + ", starRating: " + loadedAd.getNativeAd().getStarRating() + ",  }" : null) + "} "));

            XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory, () -> adapter.formatLog("Loaded: " + loadedAd.getWaterfall()));
            AdQualityService adQualityService = AdQualityServiceProvider.INSTANCE.getService();
            String adUnitIdToMonitor = loadedAd.getAdUnitId();
            // Each loaded ad is registered for monitoring under the ad's own ad unit id as a
            // native MAX ad, and the result decides whether it may be shown.
            boolean canShowAd = adQualityService.monitor(new AdQualityAdInfo(loadedAd, adUnitIdToMonitor, AdType.NATIVE, AdQualityMediation.MAX)).canShow();

            // A blocked ad is never stored in loadedAd, so it is released here directly. The
            // adapter's full destroy is posted to the main looper and runs after this callback
            // returns, not inside it.
            if (!canShowAd) {
                adapter.reportBlocked();
                adapter.loader.destroy(loadedAd);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> adapter.destroy());
                return;
            }

            ApplovinNativeAdapter applovinNativeAdapter = adapter;
            // Both fields are set before onLoaded fires, so a listener that checks isReady inside
            // onLoaded already sees true.
            applovinNativeAdapter.loadedAd = loadedAd;
            applovinNativeAdapter.loaded = true;

            LoadableListener loadableListener = applovinNativeAdapter.loadListener;
            if (loadableListener != null) {
                // The reported_ecpm value is the same price that the revenue listener reports.
                loadableListener.onLoaded(new AdapterLoadInfo(
                        loadedAd.getCreativeId(),
                        loadedAd.getNetworkName(),
                        MapsKt.mapOf(TuplesKt.to("reported_ecpm", Float.valueOf(AdInfoUtils.getPrice(loadedAd))))
                ));
            }
        }

        @Override
        public final void onNativeAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
            ApplovinNativeAdapter adapter = AdapterRefResolver.getAdapterOrWarn(ownerRef, logTag, "onNativeAdLoadFailed");
            if (adapter == null) return;

            XMediatorLogger.INSTANCE.info_brL6HTI(adapter.logTag, () -> adapter.formatLog("Fail to Load. { Code: " + error.getCode() + ", Message: " + error.getMessage() + " }"));
            XMediatorLogger.INSTANCE.info_brL6HTI(AppLovinCategories.maxWarningCategory, () -> adapter.formatLog("Failed: " + error.getWaterfall()));
            // loaded is cleared, but loadedAd keeps any earlier ad.
            adapter.loaded = false;
            // The SDK error code, its message and the mediated network's message are passed on
            // unchanged.
            AdapterLoadError.RequestFailed errorInfo = new AdapterLoadError.RequestFailed(
                    Integer.valueOf(error.getCode()),
                    error.getMessage(),
                    error.getMediatedNetworkErrorMessage()
            );
            LoadableListener listener = adapter.loadListener;
            if (listener != null) {
                listener.onFailedToLoad(errorInfo);
            }
        }

        @Override
        public final void onNativeAdClicked(@NotNull MaxAd ad) {
            ApplovinNativeAdapter adapter = AdapterRefResolver.getAdapterOrWarn(ownerRef, logTag, "onNativeAdClicked");
            if (adapter == null) return;

            XMediatorLogger.INSTANCE.debug_brL6HTI(adapter.logTag, () -> adapter.formatLog("Clicked"));
            AdapterShowListener listener = adapter.showListener;
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public final void onNativeAdExpired(@NotNull MaxAd ad) {
            ApplovinNativeAdapter adapter = AdapterRefResolver.getAdapterOrWarn(ownerRef, logTag, "onNativeAdExpired");
            if (adapter == null) return;

            XMediatorLogger.INSTANCE.info_brL6HTI(adapter.logTag, () -> adapter.formatLog("Expired"));
            // Clearing loaded makes isReady false; loadedAd stays set.
            adapter.loaded = false;
            BufferedExpirationListener expirationHolder = adapter.expirationHolder;
            AdapterExpirationInfo info = new AdapterExpirationInfo(ExpirationReason.Time.INSTANCE, null);
            AdapterExpirationListener listener = expirationHolder.listener;
            if (listener == null) {
                // Kept until an expiration listener is set
                expirationHolder.pendingInfo = info;
                return;
            }
            listener.onExpired(info);
        }
    }

    /**
     * For example, adapterId 426614174000 and ad unit abc with message Load give "Native {
     * adapterId: 426614174000, adUnitId: abc } - Load".
     */
    public final String formatLog(String message) {
        return "Native { adapterId: " + this.adapterId + ", adUnitId: " + this.adUnitId + " } - " + message;
    }

    /**
     * Builds a view binder from the host NativeView, runs the loader's render into a new
     * MaxNativeAdView, and returns that view together with the components the ad supplies.
     */
    public final Either<AdapterShowError, NativeAdapterView> createAdapterView(NativeView nativeView, MaxAd maxAd, String placement) {
        MaxNativeAdViewBinder.Builder adViewBinderBuilder = new MaxNativeAdViewBinder.Builder(nativeView.getRoot());

        // A component is added whenever the ad has that asset, even if the host view has no
        // matching subview; in that case the asset is just not bound. The LinkedHashSet keeps the
        // order of the checks below.
        Set<NativeComponent> availableComponents = new LinkedHashSet<>();

        MaxNativeAd nativeAd = maxAd.getNativeAd();
        if (nativeAd != null && nativeAd.getTitle() != null) {
            availableComponents.add(NativeComponent.TITLE_LABEL);
            View title = nativeView.getTitle();
            if (title != null) {
                adViewBinderBuilder.setTitleTextViewId(title.getId());
            }
        }

        MaxNativeAd nativeAd2 = maxAd.getNativeAd();
        if (nativeAd2 != null && nativeAd2.getBody() != null) {
            availableComponents.add(NativeComponent.BODY_LABEL);
            View body = nativeView.getBody();
            if (body != null) {
                adViewBinderBuilder.setBodyTextViewId(body.getId());
            }
        }

        MaxNativeAd nativeAd3 = maxAd.getNativeAd();
        if (nativeAd3 != null && nativeAd3.getAdvertiser() != null) {
            availableComponents.add(NativeComponent.ADVERTISER_LABEL);
            View advertiser = nativeView.getAdvertiser();
            if (advertiser != null) {
                adViewBinderBuilder.setAdvertiserTextViewId(advertiser.getId());
            }
        }

        MaxNativeAd nativeAd4 = maxAd.getNativeAd();
        if (nativeAd4 != null && nativeAd4.getCallToAction() != null) {
            availableComponents.add(NativeComponent.CALL_TO_ACTION_BUTTON);
            View callToAction = nativeView.getCallToAction();
            if (callToAction != null) {
                adViewBinderBuilder.setCallToActionButtonId(callToAction.getId());
            }
        }

        MaxNativeAd nativeAd5 = maxAd.getNativeAd();
        if (nativeAd5 != null && nativeAd5.getIcon() != null) {
            availableComponents.add(NativeComponent.ICON_IMAGE_VIEW);
            View icon = nativeView.getIcon();
            if (icon != null) {
                adViewBinderBuilder.setIconImageViewId(icon.getId());
            }
        }

        MaxNativeAd nativeAd6 = maxAd.getNativeAd();
        if (nativeAd6 != null) {
            Number starRating = nativeAd6.getStarRating();
            if (starRating != null) {
                // The rating is shown only when it is at least 3.0 as a float: 4.5 and 3.0
                // qualify, 2.9 does not.
                Number d = (float) starRating.doubleValue() >= 3.0f ? starRating : null;
                if (d != null) {
                    availableComponents.add(NativeComponent.STAR_RATING_VIEW);
                    View starRating2 = nativeView.getStarRating();
                    if (starRating2 != null) {
                        adViewBinderBuilder.setStarRatingContentViewGroupId(starRating2.getId());
                    }
                }
            }
        }

        MaxNativeAd nativeAd7 = maxAd.getNativeAd();
        if (nativeAd7 != null && nativeAd7.getOptionsView() != null) {
            availableComponents.add(NativeComponent.OPTIONS_VIEW);
            View options = nativeView.getOptions();
            if (options != null) {
                adViewBinderBuilder.setOptionsContentViewGroupId(options.getId());
            }
        }

        MaxNativeAd nativeAd8 = maxAd.getNativeAd();
        if (nativeAd8 != null && nativeAd8.getMediaView() != null) {
            availableComponents.add(NativeComponent.MEDIA_VIEW);
            View media = nativeView.getMedia();
            if (media != null) {
                adViewBinderBuilder.setMediaContentViewGroupId(media.getId());
            }
        }

        MaxNativeAdView adView = new MaxNativeAdView(adViewBinderBuilder.build(), this.context);
        // The placement is set on the loader before render; a null placement leaves any earlier
        // value in place.
        if (placement != null) {
            this.loader.setPlacement(placement);
        }

        this.loader.render(adView, maxAd);
        // Kept so that destroy can empty the view later.
        this.adView = adView;
        return new Either.Success<>(new NativeAdapterView(adView, availableComponents));
    }

    @Override
    public final void destroy() {
        XMediatorLogger.INSTANCE.info_brL6HTI(this.logTag, () -> formatLog("Destroy"));

        this.loaded = false;

        ViewGroup viewGroup = this.adView;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        this.adView = null;

        MaxAd maxAd = this.loadedAd;
        if (maxAd != null) {
            this.loader.destroy(maxAd);
        }
        this.loadedAd = null;

        this.loader.setNativeAdListener(null);
        this.loader.setRevenueListener(null);
        this.loader.destroy();

        this.loadListener = null;
        this.showListener = null;

        // Goes through the holder's setter, the same path setExpirationListener uses.
        this.expirationHolder.setListener(null);
    }

    /**
     * Reports a Blocked load failure to the load listener, if one is set, and logs a warning; it
     * does not change loaded or loadedAd.
     */
    public final void reportBlocked() {
        String reason = "Blocked by ad quality";
        AdapterLoadError.Blocked blocked = new AdapterLoadError.Blocked(reason);
        XMediatorLogger.INSTANCE.warning_brL6HTI(logTag, () -> formatLog("Failed to load native ad: " + blocked.getReason()));
        LoadableListener listener = loadListener;
        if (listener != null) {
            listener.onFailedToLoad(blocked);
        }
    }

    /**
     * Runs createAdapterView and turns any Exception into a ShowFailed result with code 100600 and
     * a null message; only the log line includes the exception's class and message.
     */
    public final Either<AdapterShowError, NativeAdapterView> renderSafely(
            NativeView nativeView,
            MaxAd ad,
            String placementId
    ) {
        try {
            return createAdapterView(nativeView, ad, placementId);
        } catch (Exception err) {
            String reason = "Exception: " + err.getClass().getSimpleName() + " | message " + err.getMessage();
            XMediatorLogger.INSTANCE.error_brL6HTI(this.logTag, () -> formatLog("Render view failed: " + reason));
            return EitherKt.error(new AdapterShowError.ShowFailed(Integer.valueOf(100600), null));
        }
    }

    @Override
    @Nullable
    public final AdapterExpirationListener getExpirationListener() {
        return this.expirationHolder.listener;
    }

    @Override
    @Nullable
    public final LoadableListener getLoadListener() {
        return this.loadListener;
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        return this.showListener;
    }

    @Override
    public final boolean isReady() {
        /*
            isReady should be true only when the ad was loaded successfully and is not expired yet
         */
        return loaded && loadedAd != null;
    }

    @Override
    public final void load() {
        XMediatorLogger.INSTANCE.info_brL6HTI(this.logTag, () -> formatLog("Load"));

        // The auto-retry flag is set first, then each extraParameters entry is applied in map
        // iteration order on every call.
        if (this.autoRetryDisabled) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(this.logTag, () -> formatLog("Disabling auto retry"));
            this.loader.setExtraParameter("disable_auto_retries", "true");
        }

        for (Map.Entry<String, String> entry : this.extraParameters.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            this.loader.setExtraParameter(key, value);
        }

        this.loader.loadAd();
    }

    @Override
    @Nullable
    public final Object render(
            @NotNull NativeView nativeView,
            @Nullable String placementId,
            @NotNull Continuation<? super Either<? extends AdapterShowError, NativeAdapterView>> continuation
    ) {
        XMediatorLogger.INSTANCE.info_brL6HTI(this.logTag, () -> formatLog("Render"));

        // Only loadedAd is checked here, not the loaded flag.
        MaxAd ad = this.loadedAd;
        if (ad != null) {
            return renderSafely(nativeView, ad, placementId);
        } else {
            XMediatorLogger.INSTANCE.error_brL6HTI(this.logTag, () -> formatLog("Native Ad is null"));
            // Unlike a render exception, this failure has a null code and the message
            // ad_not_loaded.
            return new Either.Error<>(new AdapterShowError.ShowFailed(null, "ad_not_loaded"));
        }
    }

    @Override
    public final void setExpirationListener(@Nullable AdapterExpirationListener listener) {
        // Delegates to the buffered holder; destroy passes null through this same setter.
        this.expirationHolder.setListener(listener);
    }

    @Override
    public final void setLoadListener(@Nullable LoadableListener listener) {
        // Replaces any earlier listener; later load results go only to this one, and none are
        // buffered.
        this.loadListener = listener;
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener listener) {
        this.showListener = listener;
    }
}
