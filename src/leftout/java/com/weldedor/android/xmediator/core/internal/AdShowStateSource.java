/*
 * Declares a StateFlow of AdShowState for observers, and a call that builds a ViewState from a
 * ValueUnit.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.StateFlow;

public interface AdShowStateSource {
    @NotNull StateFlow<AdShowState> getBeingShownFlow();

    @NotNull
    ViewState createSession(@NotNull ValueUnit valueUnit);
}
