/*
 * Routes every SDK health-check callback through one process-wide object to whichever collector is
 * currently installed. Until enable or disable runs, calls go to a PendingHealthCheckCollector,
 * whose replayTo and clear calls decide whether they later reach a real collector or are dropped.
 * Enable replays the held calls into the given collector and then switches to it. Disable switches
 * to a no-op collector and drops them. The shared static state is collector, pendingCollector and
 * enabledFlag, and clear restores the start state so a new decision can be made.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector.NoOpHealthCheckCollector;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector.PendingHealthCheckCollector;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.annotation.VisibleForTesting;

public final class HealthCheck implements HealthCheckCollector {

    @NotNull
    public static final HealthCheck INSTANCE = new HealthCheck();
    /**
     * Every forwarding method below calls whatever this points to at call time. Enable, disable
     * and clear reassign it, so the same call can land in the pending, real or no-op collector
     * depending on when it happens.
     */
    @NotNull
    public static HealthCheckCollector collector;
    @NotNull
    public static PendingHealthCheckCollector pendingCollector;
    /**
     * Enable and disable both use compareAndSet(false, true) on this flag. Only the first of them
     * after start-up or after clear takes effect, and every later call to either returns at once.
     */
    @NotNull
    public static final AtomicBoolean enabledFlag;

    static {
        enabledFlag = new AtomicBoolean(false);
        // The same pending instance is put in both fields. The forwarding methods feed it through
        // collector, while pendingCollector keeps the typed reference that replayTo and clear
        // need.
        PendingHealthCheckCollector pendingHealthCheckCollector = new PendingHealthCheckCollector();
        pendingCollector = pendingHealthCheckCollector;
        collector = (HealthCheckCollector) pendingHealthCheckCollector;
    }

    @Override
    public void initStarted(@NotNull SdkInterface sdk, @NotNull InitSettings settings, @Nullable String appKey) {
        // Each getClass() call throws NullPointerException for a null @NotNull argument before
        // anything is forwarded; nullable parameters such as appKey are passed on unchecked.
        sdk.getClass();
        settings.getClass();
        collector.initStarted(sdk, settings, appKey);
    }

    @Override
    public void initCompleted(@NotNull SdkInterface sdk, @NotNull List<AdQualityConfig> adQualityConfig) {
        sdk.getClass();
        adQualityConfig.getClass();
        collector.initCompleted(sdk, adQualityConfig);
    }

    @Override
    public void initFailed(@NotNull SdkInterface sdk) {
        sdk.getClass();
        collector.initFailed(sdk);
    }

    @Override
    public void isInitializedChecked(@NotNull SdkInterface sdk, boolean iniialized) {
        sdk.getClass();
        collector.isInitializedChecked(sdk, iniialized);
    }

    @Override
    public void isAdSpaceCappedChecked(@NotNull SdkInterface sdk, @NotNull String adSpaceId, @NotNull AdType adType, boolean capped) {
        sdk.getClass();
        adSpaceId.getClass();
        adType.getClass();
        collector.isAdSpaceCappedChecked(sdk, adSpaceId, adType, capped);
    }

    @Override
    public void isReadyChecked(@NotNull SdkInterface sdk, @Nullable String adSpaceId, @NotNull AdType adType, boolean ready) {
        sdk.getClass();
        adType.getClass();
        collector.isReadyChecked(sdk, adSpaceId, adType, ready);
    }

    @Override
    public void loadRequested(@NotNull SdkInterface sdk, @NotNull String adSpaceId, @NotNull AdType adType) {
        sdk.getClass();
        adSpaceId.getClass();
        adType.getClass();
        collector.loadRequested(sdk, adSpaceId, adType);
    }

    @Override
    public void adOpportunityTracked(@NotNull SdkInterface sdk, @NotNull AdOpportunityEvent adOpportunity) {
        sdk.getClass();
        adOpportunity.getClass();
        collector.adOpportunityTracked(sdk, adOpportunity);
    }

    @Override
    public void eventTracked(@NotNull SdkInterface sdk, @NotNull AppEvent appEvent) {
        sdk.getClass();
        appEvent.getClass();
        collector.eventTracked(sdk, appEvent);
    }

    @Override
    public void purchaseTracked(@NotNull SdkInterface sdk, @NotNull PurchaseEvent purchase) {
        sdk.getClass();
        purchase.getClass();
        collector.purchaseTracked(sdk, purchase);
    }

    @Override
    public void userPropertiesChanged(@NotNull SdkInterface sdk, @NotNull UserProperties property) {
        sdk.getClass();
        property.getClass();
        collector.userPropertiesChanged(sdk, property);
    }

    @Override
    public void adShown(@NotNull SdkInterface sdk, @Nullable String placementId, @NotNull AdType adType, @Nullable String networkId) {
        sdk.getClass();
        adType.getClass();
        collector.adShown(sdk, placementId, adType, networkId);
    }

    @Override
    public void adCreated(@NotNull SdkInterface sdk, @NotNull String adSpaceId, @NotNull AdType adType) {
        sdk.getClass();
        adSpaceId.getClass();
        adType.getClass();
        collector.adCreated(sdk, adSpaceId, adType);
    }

    @Override
    public void adClosed(@NotNull SdkInterface sdk, @Nullable String adSpaceId, @NotNull AdType adType) {
        sdk.getClass();
        adType.getClass();
        collector.adClosed(sdk, adSpaceId, adType);
    }

    @Override
    public void adapterAlreadyInitialized(@NotNull SdkInterface sdk, @NotNull String adapterName) {
        sdk.getClass();
        adapterName.getClass();
        collector.adapterAlreadyInitialized(sdk, adapterName);
    }

    /**
     * Installs collector as the live sink at most once; if enable or disable already set the flag,
     * the argument is ignored. The order matters: held calls are replayed first, then the field is
     * switched so new calls go straight to the real collector, and only then is the pending buffer
     * cleared.
     */
    public final void enable$com_weldedor_android_xmediator_core(@NotNull HealthCheckCollector collector) {
        collector.getClass();
        if (!enabledFlag.compareAndSet(false, true)) {
            return;
        }
        PendingHealthCheckCollector pendingHealthCheckCollector = pendingCollector;
        pendingHealthCheckCollector.replayTo(collector);
        HealthCheck.collector = collector;
        pendingHealthCheckCollector.clear();
    }

    public final void disable$com_weldedor_android_xmediator_core() {
        // This shares the one-shot flag with enable. A disable after enable is ignored, and an
        // enable after disable is ignored too, so the no-op collector stays in place until clear.
        if (!enabledFlag.compareAndSet(false, true)) {
            return;
        }
        // From here on every forwarded call is discarded, and the calls held so far are cleared
        // rather than replayed.
        collector = NoOpHealthCheckCollector.INSTANCE;
        pendingCollector.clear();
    }

    @VisibleForTesting(otherwise = 5)
    public final void clear$com_weldedor_android_xmediator_core() {
        // The flag is reset before a fresh pending collector is put in both fields. The next
        // enable or disable is then accepted, and calls made in between are held again.
        enabledFlag.set(false);
        PendingHealthCheckCollector pendingHealthCheckCollector = new PendingHealthCheckCollector();
        pendingCollector = pendingHealthCheckCollector;
        collector = (HealthCheckCollector) pendingHealthCheckCollector;
    }
}
