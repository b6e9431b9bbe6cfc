/*
 * Implements the health-check collector contract with empty bodies, so every lifecycle, ad and
 * tracking callback sent here is accepted and discarded without recording anything.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.collector;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheckCollector;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.internal.AdQualityConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class has no instance fields, so its calls carry no state between them and may arrive in any
 * order.
 */
public final class NoOpHealthCheckCollector implements HealthCheckCollector {
   /**
    * One shared instance is enough because the object holds no mutable state, though the implicit
    * public constructor still allows others that behave identically.
    */
   @NotNull
   public static final NoOpHealthCheckCollector INSTANCE = new NoOpHealthCheckCollector();

   /**
    * The nullable placement id is never read or checked, so a null here causes no failure.
    */
   @Override
   public void adClosed(@NotNull SdkInterface sdk, @Nullable String placementId, @NotNull AdType adType) {
   }

   @Override
   public void adCreated(@NotNull SdkInterface sdk, @NotNull String placementId, @NotNull AdType adType) {
   }

   @Override
   public void adOpportunityTracked(@NotNull SdkInterface sdk, @NotNull AdOpportunityEvent event) {
   }

   /**
    * Neither nullable argument, the placement id nor the load id, is read.
    */
   @Override
   public void adShown(@NotNull SdkInterface sdk, @Nullable String placementId, @NotNull AdType adType, @Nullable String loadId) {
   }

   @Override
   public void adapterAlreadyInitialized(@NotNull SdkInterface sdk, @NotNull String adapterName) {
   }

   @Override
   public void eventTracked(@NotNull SdkInterface sdk, @NotNull AppEvent appEvent) {
   }

   /**
    * The config list is neither read nor stored, so later changes to it have no effect here.
    */
   @Override
   public void initCompleted(@NotNull SdkInterface sdk, @NotNull List<AdQualityConfig> adQualityConfigList) {
   }

   @Override
   public void initFailed(@NotNull SdkInterface sdk) {
   }

   @Override
   public void initStarted(@NotNull SdkInterface sdk, @NotNull InitSettings settings, @Nullable String mediationSource) {
   }

   /**
    * The boolean result passed to this and the other check callbacks is discarded.
    */
   @Override
   public void isAdSpaceCappedChecked(@NotNull SdkInterface sdk, @NotNull String placementId, @NotNull AdType adType, boolean isCapped) {
   }

   @Override
   public void isInitializedChecked(@NotNull SdkInterface sdk, boolean isInitialized) {
   }

   @Override
   public void isReadyChecked(@NotNull SdkInterface sdk, @Nullable String placementId, @NotNull AdType adType, boolean isReady) {
   }

   @Override
   public void loadRequested(@NotNull SdkInterface sdk, @NotNull String placementId, @NotNull AdType adType) {
   }

   @Override
   public void purchaseTracked(@NotNull SdkInterface sdk, @NotNull PurchaseEvent purchaseEvent) {
   }

   /**
    * Like every other callback, this returns at once with no side effects.
    */
   @Override
   public void userPropertiesChanged(@NotNull SdkInterface sdk, @NotNull UserProperties userProperties) {
   }
}
