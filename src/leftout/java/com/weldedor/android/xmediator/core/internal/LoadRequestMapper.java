/*
 * Turns a WaterfallResponse and its AdLifecycle into an ExtrasScope in one static call,
 * normalizing server fields on the way. A missing confidence block gives threshold -1 and timeout
 * Long.MAX_VALUE. A missing or zero refresh interval selects RefreshInterval.Unlimited, and a
 * missing or zero refresh delay becomes 1. No state is kept between calls.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.time.DurationKt;
import kotlin.collections.CollectionsKt;
import kotlin.time.DurationUnit;

/**
 * Utility object that helps to adapt the request data with local usage models
 */

public final class LoadRequestMapper {

  /**
   * Creates a new Extras instance coherent with variables of the current internal scope
   */
  @NotNull
  public static ExtrasScope create(@NotNull WaterfallResponse waterfall,
                                   @NotNull AdLifecycle adLifecycle) {

    Iterable instances = waterfall.getInstances();
    ArrayList customInstances = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(instances, 10));
    // Instances keep their waterfall order, and each is converted with toInstance.
    for (InstanceResponse instance : (Iterable<InstanceResponse>) instances) {
      customInstances.add(instance.toInstance());
    }

    // The int cast truncates toward zero, so a threshold of 12.9 becomes 12.
    var confidenceThreshold = waterfall.getConfidence() != null
      ? (int) waterfall.getConfidence().getThreshold()
      : -1;

    var confidenceTimeout = waterfall.getConfidence() != null
      ? waterfall.getConfidence().getTimeout()
      : Long.MAX_VALUE;

    var serverRefreshInterval = waterfall.getRefreshInterval();
    // Zero counts as absent, so a server interval of 0 selects Unlimited below rather than a
    // zero-length Milliseconds interval.
    if (serverRefreshInterval == null || serverRefreshInterval == 0L) {
      serverRefreshInterval = null;
    }

    var serverRefreshDelay = waterfall.getRefreshDelay();
    // Both a missing delay and a delay of 0 end up as 1, so an interval of 30000 with delay 0
    // gives Milliseconds(30000, 1).
    if (serverRefreshDelay == null || serverRefreshDelay == 0L) {
      serverRefreshDelay = 1L;
    }

    RefreshInterval refreshInterval;
    if (serverRefreshInterval == null) {
      refreshInterval = RefreshInterval.Unlimited.INSTANCE;
    } else {
      refreshInterval = new RefreshInterval.Milliseconds(serverRefreshInterval, serverRefreshDelay);
    }

    var waterfallId = waterfall.getPlacementId();

    Map<String, Object> extras = waterfall.getExtras();

    IafInfo iafInfo = waterfall.getIafConfig() != null ? waterfall.getIafConfig().getInfo() : null;

    // An absent isCustom flag counts as false.
    var isCustom = waterfall.isCustom() != null
      ? waterfall.isCustom()
      : false;

    var waterfallInfo = new WaterfallInfo(waterfall.getWaterfallInfo());
    // closeDelay stays null when the server sends none; otherwise it is passed through DurationKt.toDuration with
    // MILLISECONDS and then Durations.box.
    var closeDelay = waterfall.getCloseDelay() != null
      ? Durations.box(DurationKt.toDuration(waterfall.getCloseDelay(), DurationUnit.MILLISECONDS))
      : null;

    return new ExtrasScope(waterfallId, adLifecycle, customInstances, confidenceThreshold, confidenceTimeout, refreshInterval, extras, iafInfo, isCustom, waterfallInfo, closeDelay);
  }
}
