/*
 * Records each health-check collector callback as a deferred call instead of acting on it. Every
 * interface method wraps its arguments in a lambda that takes a target collector, then appends
 * that lambda to the shared pendingEvents queue. replayTo later runs those lambdas in queue order
 * against whichever collector it is given. Nothing is removed by a replay; only clear empties the
 * queue, so the owner must call clear after replaying or the same events will be delivered again.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheckCollector;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Buffer that captures [HealthCheckCollector] events so that [replayTo]
 * can later forward them, in arrival order, to another collector.
 *
 * Backed by a [ConcurrentLinkedQueue], so events may be added from
 * several threads.
 */
public final class PendingHealthCheckCollector implements HealthCheckCollector {

    /**
     * Each entry is a Function1 whose input is the target collector and whose result type is Unit. Being
     * public, the queue can also be read or changed from outside this class, not only through the
     * methods below.
     */
    @NotNull
    public final ConcurrentLinkedQueue<Function1<HealthCheckCollector, Unit>> pendingEvents = new ConcurrentLinkedQueue<>();

    @Override
    public void adCreated(@NotNull final SdkInterface sdk, @NotNull final String adSpaceId, @NotNull final AdType adType) {
        // The lambda captures the argument references, not snapshots, so a mutable argument
        // changed before replay reaches the target in its changed state. Every method below
        // repeats this capture-and-append pattern.
        pendingEvents.add(c -> {
            c.adCreated(sdk, adSpaceId, adType);
            // Returning Unit.INSTANCE satisfies the Function1<HealthCheckCollector, Unit> element type; replayTo
            // ignores the returned value.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initStarted(@NotNull final SdkInterface sdk, @NotNull final InitSettings settings, @Nullable final String requestId) {
        pendingEvents.add(c -> {
            c.initStarted(sdk, settings, requestId);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initCompleted(@NotNull final SdkInterface sdk, @NotNull final List<AdQualityConfig> adSpaceConfigs) {
        pendingEvents.add(c -> {
            c.initCompleted(sdk, adSpaceConfigs);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initFailed(@NotNull final SdkInterface sdk) {
        pendingEvents.add(c -> {
            c.initFailed(sdk);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void adapterAlreadyInitialized(@NotNull final SdkInterface sdk, @NotNull final String adapterName) {
        pendingEvents.add(c -> {
            c.adapterAlreadyInitialized(sdk, adapterName);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void userPropertiesChanged(@NotNull final SdkInterface sdk, @NotNull final UserProperties properties) {
        pendingEvents.add(c -> {
            c.userPropertiesChanged(sdk, properties);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void eventTracked(@NotNull final SdkInterface sdk, @NotNull final AppEvent event) {
        pendingEvents.add(c -> {
            c.eventTracked(sdk, event);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void purchaseTracked(@NotNull final SdkInterface sdk, @NotNull final PurchaseEvent purchase) {
        pendingEvents.add(c -> {
            c.purchaseTracked(sdk, purchase);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void adShown(
            @NotNull final SdkInterface sdk,
            @Nullable final String adSpaceId,
            @NotNull final AdType adType,
            @Nullable final String adProvider
    ) {
        // A null adSpaceId or adProvider is stored as-is and passed to the target unchanged at
        // replay time.
        pendingEvents.add(c -> {
            c.adShown(sdk, adSpaceId, adType, adProvider);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void adClosed(@NotNull final SdkInterface sdk, @Nullable final String adSpaceId, @NotNull final AdType adType) {
        pendingEvents.add(c -> {
            c.adClosed(sdk, adSpaceId, adType);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void adOpportunityTracked(@NotNull final SdkInterface sdk, @NotNull final AdOpportunityEvent event) {
        pendingEvents.add(c -> {
            c.adOpportunityTracked(sdk, event);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void isAdSpaceCappedChecked(
            @NotNull final SdkInterface sdk,
            @NotNull final String adSpaceId,
            @NotNull final AdType adType,
            final boolean isCapped
    ) {
        // isCapped is a primitive, so its value at call time is what the target later receives.
        pendingEvents.add(c -> {
            c.isAdSpaceCappedChecked(sdk, adSpaceId, adType, isCapped);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void isReadyChecked(
            @NotNull final SdkInterface sdk,
            @Nullable final String adSpaceId,
            @NotNull final AdType adType,
            final boolean isReady
    ) {
        pendingEvents.add(c -> {
            c.isReadyChecked(sdk, adSpaceId, adType, isReady);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void isInitializedChecked(@NotNull final SdkInterface sdk, final boolean isInitialized) {
        pendingEvents.add(c -> {
            c.isInitializedChecked(sdk, isInitialized);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void loadRequested(
            @NotNull final SdkInterface sdk,
            @NotNull final String adSpaceId,
            @NotNull final AdType adType
    ) {
        pendingEvents.add(c -> {
            c.loadRequested(sdk, adSpaceId, adType);
            return Unit.INSTANCE;
        });
    }

    /**
     * Plays every captured event into [target] in arrival order.
     * The queue itself is left untouched.
     */
    public void replayTo(@NotNull final HealthCheckCollector target) {
        // ConcurrentLinkedQueue.size() walks the whole queue and is not exact while other threads
        // are adding. The logged count may therefore differ from the number of events this loop
        // actually replays.
        XMediatorLogger.INSTANCE
                .debug_brL6HTI(Category.Companion.getHealthCheck(),
                        () -> "Flushing " + pendingEvents.size() + " pending events");

        // The queue's iterator is weakly consistent: it never throws on concurrent adds, and an
        // event added during the loop may or may not be delivered in this pass. Because nothing is
        // removed, calling replayTo twice without clear delivers everything twice; for example,
        // three queued events reach the target six times.
        for (final Function1<HealthCheckCollector, Unit> event : pendingEvents) {
            // An exception thrown by the target ends the loop, so later events are not delivered
            // in this pass but stay queued.
            event.invoke(target);
        }
    }

    /**
     * Drops captured events without dispatching them.
     */
    public void clear() {
        // Call this after replayTo so that a later replay does not deliver the same events again.
        pendingEvents.clear();
    }
}
