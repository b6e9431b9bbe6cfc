/*
 * Receives ad opportunity events and never records them. When the XMediatorToggles switch for this
 * tracker is off, it returns at once. When the switch is on, it only logs a warning that the
 * service is not initialized, with the event in the text. Both paths complete with vjh.a without
 * suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

public final class AdOpportunityEventTracker implements AdOpportunityListener {

  @Nullable
  @java.lang.Override()
  public java.lang.Object onAdOpportunity(@NotNull AdOpportunityEvent event, @NotNull d73<? super vjh> $completion) {
    if (!XMediatorToggles.INSTANCE.isAdOpportunityEventTrackerEnabled$com_weldedor_android_xmediator_core()) {
      return vjh.a;
    }

    XMediatorLogger.INSTANCE.warning_brL6HTI(AdOpportunityLogging.CATEGORY, () -> notTrackedMessage(event));
    return vjh.a;

  }

  public static final String notTrackedMessage(AdOpportunityEvent event) {
    // The event is added to the message through its toString.
    return "Service not initialized, event not tracked: " + event;
  }
}
