/*
 * Forwards a banner adapter's show callbacks to the Banner's listener, logging each one. Network
 * impressions take one of two paths set by a toggle: either a hand-off to the banner ad's
 * impression notifier, or a local path. The local path builds a LoadResult, notifies the listener
 * and may dispatch a full impression through dispatchImpression. Clicks are tracked through the
 * banner ad's notifier before the listener hears of them. The listener is fetched on each
 * callback, so a listener set or cleared later is respected, and a null listener is skipped.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.BannerKt;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.InstanceResult;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.listeners.ShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger;
import com.drabenex.xmediator.core.utils.logging.Level;
import com.weldedor.android.xmediator.core.banner.BannerAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter show callbacks for a banner ad.
 */
public final class BannerShowListener implements AdapterShowListener {
    @NotNull public final Banner banner;
    @NotNull public final BannerAd bannerAd;
    @NotNull public final InternalLoadResult impressionContext;
    @NotNull public final AdTypeLogger logger;
    @NotNull public final ViewabilityConfigurationService analyticsTracker;

    public BannerShowListener(
            @NotNull Banner banner,
            @NotNull BannerAd bannerAd,
            @NotNull InternalLoadResult impressionContext,
            @NotNull AdTypeLogger logger,
            @NotNull ViewabilityConfigurationService analyticsTracker) {
        this.banner = banner;
        this.bannerAd = bannerAd;
        this.impressionContext = impressionContext;
        this.logger = logger;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void onShowed() {
        logger.log(Level.DEBUG, () -> "Received showListener#onShowed");
        Banner.Listener bannerListener = banner.getListener();
        if (bannerListener != null) {
            bannerListener.onShowed();
        }
    }

    @Override
    public void onNetworkImpression(@NotNull AdapterImpressionInfo impressionInfo) {
        reportImpression(impressionInfo);
    }

    @Override
    public void onNetworkImpression() {
        reportImpression(null);
    }

    public final void reportImpression(@Nullable AdapterImpressionInfo impressionInfo) {
        // When the toggle is on, the impression is only handed to the banner ad's impression
        // notifier; no log, listener call or impression event happens here.
        if (XMediatorToggles.INSTANCE.getBannerNetworkMissingImpression$com_weldedor_android_xmediator_core()) {
            ImpressionNotifier notifier = bannerAd.getImpressionNotifier$com_weldedor_android_xmediator_core();
            // A null notifier drops the impression silently.
            if (notifier != null) {
                notifier.onImpressionInfo(impressionInfo);
            }
        } else {
            logger.log(Level.INFO, () -> "(lid:" + impressionContext.adLifecycle.lifecycleId + ") Received showListener#onNetworkImpression - " + impressionContext.getNetworkLabel());

            // The load result carries the impression info, which is null when the callback came
            // without it.
            LoadResult loadResult = AdResultMapperKt.toLoadResult(impressionContext.withImpressionInfo(impressionInfo));

            Banner.Listener bannerListener = banner.getListener();
            if (bannerListener != null) {
                bannerListener.onNetworkImpression(loadResult);
            }

            // Only when useImpressionCallback accepts the context and tracker is the full
            // impression with ImpressionData dispatched; otherwise the listener gets
            // onNetworkImpression alone.
            if (BannerKt.useImpressionCallback(impressionContext, analyticsTracker)) {
                dispatchImpression(loadResult, impressionInfo);
            }
        }
    }

    public final void dispatchImpression(@NotNull LoadResult loadResult, @Nullable AdapterImpressionInfo impressionInfo) {
        logger.log(Level.INFO, () -> "(lid:" + loadResult.getLifecycleId() + ") Banner Impression - " + describeNetwork(loadResult) + " - AdSpace: " + banner.getAdSpace());
        // The ad space is pushed to the notifier before impressionIdFor is called, so the id
        // lookup and the impression data use the banner's current ad space.
        bannerAd.getAdNotifier$com_weldedor_android_xmediator_core().updateAdSpace(banner.getAdSpace());

        String impressionId = bannerAd.getAdNotifier$com_weldedor_android_xmediator_core().impressionIdFor(impressionInfo);

        ImpressionData data =
                ImpressionData.Companion.from(
                        impressionId,
                        loadResult,
                        impressionContext.placementId,
                        banner.getAdSpace(),
                        impressionContext.adType);

        // When ImpressionData.from returns null, neither the analytics router nor the listener
        // hears of the impression.
        if (data != null) {
            // Routing happens only once an AnalyticsEventRouter instance has been set; the
            // listener is notified either way.
            if (AnalyticsEventRouter.instance != null) {
                AnalyticsEventRouter.routeImpression(data);
            }
            ShowListener showListener = banner.getListener();
            if (showListener != null) {
                showListener.onImpression(data);
            }
        }
    }

    @Override
    public void onDismissed() {
        logger.log(Level.DEBUG, () -> "Received showListener#onDismissed");
        Banner.Listener bannerListener = banner.getListener();
        if (bannerListener != null) {
            bannerListener.onDismissed();
        }
    }

    @Override
    public void onFailedToShow(@NotNull AdapterShowError adapterShowError) {
    }

    @Override
    public void onClicked() {
        logger.log(Level.INFO, () -> LogMessageHelper.concat(new StringBuilder("(lid:"), impressionContext.adLifecycle.lifecycleId, ") Received showListener#onClicked"));

        AdNotifier notifier = bannerAd.getAdNotifier$com_weldedor_android_xmediator_core();
        EventTracker eventTracker = notifier.eventTracker;
        // The click is attributed to the result stored under the notifier's resultKey at the
        // moment of the click.
        InternalLoadResult clickResult = notifier.resultStore.snapshot().resultFor(notifier.resultKey);
        long loadTime = notifier.loadTime;
        String lifecycleId = notifier.lifecycleId;
        Long showTime = notifier.showTime;
        Long impressionTime = notifier.impressionTime;
        // Only the impression, load and show times are supplied; the other timing slots are null.
        EventTimings timings = new EventTimings(impressionTime, loadTime, null, null, showTime, null, null, 108);
        EventType click = EventType.Click;
        // dispatch hands the click-tracking coroutine to the tracker, which records the click once.
        eventTracker.dispatch(click, null, new TrackClickCoroutine(eventTracker, clickResult, timings, lifecycleId, null));

        ShowListener showListener = banner.getListener();
        if (showListener != null) {
            showListener.onClicked();
        }
    }

    private String describeNetwork(@NotNull LoadResult loadResult) {
        String description = "";
        // The description stays empty unless the load result holds a success, so failed results
        // log no mediation or network.
        InstanceResult.Success result = loadResult.successResultOrNull();
        if (result != null) {
            description = "Mediation: " + result.getMediation() + " - Network: " + result.getAdNetwork();
        }
        return description;
    }
}
