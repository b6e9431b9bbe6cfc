/*
 * Declares fifteen void callbacks that record SDK activity for health checks, each tagged with the
 * SdkInterface the call came through. They cover initialization outcomes, the results of
 * readiness, initialization and capping queries, ad creation, load, show and close steps, and
 * tracked user properties and app events. No method returns a value, so an implementation can only
 * record what it is handed.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HealthCheckCollector {

    /**
     * Placement is optional here, while the init settings are always required.
     */
    void initStarted(@NotNull SdkInterface sdk, @NotNull InitSettings settings, @Nullable String placement);

    void initCompleted(@NotNull SdkInterface sdk, @NotNull List<AdQualityConfig> adQualityConfigs);

    void initFailed(@NotNull SdkInterface sdk);

    void adapterAlreadyInitialized(@NotNull SdkInterface sdk, @NotNull String adNetworkId);

    /**
     * Result carries the boolean answer of the check being reported.
     */
    void isInitializedChecked(@NotNull SdkInterface sdk, boolean result);

    /**
     * Ad space may be null here, unlike in isAdSpaceCappedChecked, adCreated and loadRequested,
     * which each require one.
     */
    void isReadyChecked(@NotNull SdkInterface sdk, @Nullable String adSpace, @NotNull AdType adType, boolean result);

    void isAdSpaceCappedChecked(@NotNull SdkInterface sdk, @NotNull String adSpace, @NotNull AdType adType, boolean result);

    void adCreated(@NotNull SdkInterface sdk, @NotNull String adSpace, @NotNull AdType adType);

    void loadRequested(@NotNull SdkInterface sdk, @NotNull String adSpace, @NotNull AdType adType);

    /**
     * Both the ad space and the placement may be null, so a shown ad can be reported without
     * either.
     */
    void adShown(@NotNull SdkInterface sdk, @Nullable String adSpace, @NotNull AdType adType, @Nullable String placement);

    void adClosed(@NotNull SdkInterface sdk, @Nullable String adSpace, @NotNull AdType adType);

    void userPropertiesChanged(@NotNull SdkInterface sdk, @NotNull UserProperties userProperties);

    void adOpportunityTracked(@NotNull SdkInterface sdk, @NotNull AdOpportunityEvent event);

    void eventTracked(@NotNull SdkInterface sdk, @NotNull AppEvent event);

    void purchaseTracked(@NotNull SdkInterface sdk, @NotNull PurchaseEvent event);
}
