/*
 * Suspendable callback for ad opportunity events; an implementation may suspend and completes
 * through the given continuation with Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface AdOpportunityListener {
    @Nullable
    Object onAdOpportunity(@NotNull AdOpportunityEvent event, @NotNull Continuation<? super Unit> continuation);
}
