/*
 * Handles the results of a banner's network-side auto-refresh by turning each adapter callback
 * into a new InternalLoadResult. Both paths start from the last successful instance in
 * loadResultBuilder and build one AdEntry from it. They give the result a fresh lifecycle id and a
 * per-placement request count from the shared PlacementContext, plus a new id from requestFactory.
 * The copy is always sent to resultSink. A failure is then reported to the banner's listener as
 * NoFill, while a success asks the banner to refresh with bannerAdapter and the new result.
 * Without a previous success nothing is built and only an error is logged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.listeners.LoadListener;
import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger;
import com.drabenex.xmediator.core.utils.logging.Level;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class BannerAutoRefreshListener implements LoadableListener {

    @NotNull
    public final Banner banner;

    @NotNull
    public final BannerAdapter bannerAdapter;

    /**
     * Template result: its last successful instance is the source for every refresh entry, and
     * copies of it carry the new ids.
     */
    @NotNull
    public final InternalLoadResult loadResultBuilder;

    @NotNull
    public final AdTypeLogger logger;

    @NotNull
    public final TrackingNotifier resultSink;

    @NotNull
    public final PlacementContext placementContext;

    @NotNull
    public final AdInstanceFactory requestFactory;

    public BannerAutoRefreshListener(
            @NotNull Banner banner,
            @NotNull BannerAdapter bannerAdapter,
            @NotNull InternalLoadResult internalLoadResult,
            @NotNull AdTypeLogger adTypeLogger,
            @NotNull TrackingNotifier trackingNotifier,
            @NotNull PlacementContext placementContext,
            @NotNull AdInstanceFactory adInstanceFactory
    ) {
        this.banner = banner;
        this.bannerAdapter = bannerAdapter;
        this.loadResultBuilder = internalLoadResult;
        this.logger = adTypeLogger;
        this.resultSink = trackingNotifier;
        this.placementContext = placementContext;
        this.requestFactory = adInstanceFactory;
    }

    public static final String onFailedToLoad$lambda$1(AdapterLoadError adapterLoadError) {
        return "Network autorefresh failed. Error: code=" + adapterLoadError.getCode() + ", message=" + adapterLoadError.getMessage();
    }

    public static final String onFailedToLoad$lambda$2() {
        return "Network autorefresh failed. Previous success was null!";
    }

    public static final String onLoaded$lambda$0() {
        return "Network autorefresh failed. Previous success was null!";
    }

    public static final String onLoaded$lambda$1() {
        return "Network autorefresh succeeded.";
    }

    @Override
    public final void onFailedToLoad(@NotNull AdapterLoadError adapterLoadError) {
        // The failure entry reuses the previous success's information and latency, so it cannot be
        // built when there is none.
        AdEntry.AdSuccess lastCustomInstance = this.loadResultBuilder.getLastCustomInstance();
        if (lastCustomInstance == null) {
            this.logger.log(Level.ERROR, BannerAutoRefreshListener::onFailedToLoad$lambda$2);
            return;
        }
        this.logger.log(Level.INFO, () -> onFailedToLoad$lambda$1(adapterLoadError));
        // The adapter error is mapped to an instance error by AdapterErrorMapper, and the entry
        // keeps the earlier latency rather than a new one.
        AdEntry.AdFailure adFailure = new AdEntry.AdFailure(lastCustomInstance.information, lastCustomInstance.latency, com.drabenex.xmediator.core.domain.mediation.errors.AdapterErrorMapper.toInstanceError(adapterLoadError), null);
        PlacementContext context = this.placementContext;
        String placementId = this.banner.getPlacementId();
        String lifecycleId = context.idGenerator.generate();
        // per-placement request counter, created on first use
        ConcurrentHashMap byPlacement = context.counters.byPlacement;
        Object counter = byPlacement.get(placementId);
        if (counter == null) {
            counter = new AtomicInteger(0);
            // putIfAbsent settles a race between two threads creating the counter for the same
            // placement: the loser drops its own AtomicInteger and uses the stored one, so counts
            // are never split.
            Object existing = byPlacement.putIfAbsent(placementId, counter);
            if (existing != null) {
                counter = existing;
            }
        }
        // Counts rise per placement across both callbacks; for example, a first failure and then a
        // success on one placement get counts 1 and 2.
        int requestCount = ((AtomicInteger) counter).incrementAndGet();
        AdLifecycle adLifecycle = new AdLifecycle(lifecycleId, requestCount, context.lifecycleInfo, null);
        List list = CollectionsKt.listOf(adFailure);
        // The copy is built with a new id from requestFactory, the one-entry list and the new
        // lifecycle, and it reaches resultSink before the listener hears of it.
        InternalLoadResult copy$default = InternalLoadResult.copy$default(this.loadResultBuilder, this.requestFactory.idProvider.newId(), list, adLifecycle, null, null, 8166);
        this.resultSink.onLoadResult(copy$default);
        LoadListener listener = this.banner.getListener();
        if (listener != null) {
            // The failure is reported to the app as NoFill whatever the adapter error was; the
            // detailed error appears only in the converted LoadResult.
            listener.onFailedToLoad(LoadError.NoFill.INSTANCE, AdResultMapperKt.toLoadResult(copy$default));
        }
    }

    @Override
    public final void onLoaded(@Nullable String str) {
        // Wraps the bare string into AdapterLoadInfo and takes the same path as the full overload.
        onLoaded(new AdapterLoadInfo(str, null, null, 6, null));
    }

    @Override
    public final void onLoaded(@NotNull AdapterLoadInfo adapterLoadInfo) {
        AdEntry.AdSuccess lastCustomInstance = this.loadResultBuilder.getLastCustomInstance();
        if (lastCustomInstance == null) {
            this.logger.log(Level.ERROR, BannerAutoRefreshListener::onLoaded$lambda$0);
            return;
        }
        this.logger.log(Level.INFO, BannerAutoRefreshListener::onLoaded$lambda$1);
        // The new success keeps the earlier information, latency and mapping, takes sub network
        // and creative id from this load, and uses an ecpm that EcpmResolver works out from the
        // load info and the earlier ecpm and network.
        AdEntry.AdSuccess adSuccess = new AdEntry.AdSuccess(lastCustomInstance.information, lastCustomInstance.latency, adapterLoadInfo.getSubNetwork(), adapterLoadInfo.getCreativeId(), EcpmResolver.resolve(adapterLoadInfo, lastCustomInstance.information.ecpm, lastCustomInstance.information.network), lastCustomInstance.mapping);
        PlacementContext context = this.placementContext;
        String placementId = this.banner.getPlacementId();
        String lifecycleId = context.idGenerator.generate();
        // per-placement request counter, created on first use
        ConcurrentHashMap byPlacement = context.counters.byPlacement;
        Object counter = byPlacement.get(placementId);
        if (counter == null) {
            counter = new AtomicInteger(0);
            Object existing = byPlacement.putIfAbsent(placementId, counter);
            if (existing != null) {
                counter = existing;
            }
        }
        int requestCount = ((AtomicInteger) counter).incrementAndGet();
        AdLifecycle adLifecycle = new AdLifecycle(lifecycleId, requestCount, context.lifecycleInfo, null);
        List list = CollectionsKt.listOf(adSuccess);
        InternalLoadResult copy$default = InternalLoadResult.copy$default(this.loadResultBuilder, this.requestFactory.idProvider.newId(), list, adLifecycle, null, null, 8166);
        this.resultSink.onLoadResult(copy$default);
        // Only the success path hands the result back to the banner, together with the adapter
        // that refreshed.
        this.banner.refreshBannerByNetwork$com_weldedor_android_xmediator_core(this.bannerAdapter, copy$default);
    }
}
