/*
 * Receives ad opportunity events and never records them. When the XMediatorToggles switch for this
 * tracker is off, it returns at once. When the switch is on, it only logs a warning that the
 * service is not initialized, with the event in the text. Both paths complete with Unit.INSTANCE without
 * suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class AdOpportunityEventTracker implements AdOpportunityListener {

  @Nullable
  @java.lang.Override()
  public java.lang.Object onAdOpportunity(@NotNull AdOpportunityEvent event, @NotNull Continuation<? super Unit> $completion) {
    if (!XMediatorToggles.INSTANCE.isAdOpportunityEventTrackerEnabled$com_weldedor_android_xmediator_core()) {
      return Unit.INSTANCE;
    }

    XMediatorLogger.INSTANCE.warning_brL6HTI(AdOpportunityLogging.CATEGORY, () -> notTrackedMessage(event));
    return Unit.INSTANCE;

  }

  public static final String notTrackedMessage(AdOpportunityEvent event) {
    // The event is added to the message through its toString.
    return "Service not initialized, event not tracked: " + event;
  }
}
