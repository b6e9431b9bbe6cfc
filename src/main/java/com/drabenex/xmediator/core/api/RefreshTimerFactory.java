/*
 * Declares one factory method that builds a RefreshTimer for a provider and placement, bound to a
 * coroutine context and fed by a Flow of the banner's show state.
 */
package com.drabenex.xmediator.core.api;

import com.weldedor.android.xmediator.core.internal.RefreshTimer;
import com.weldedor.android.xmediator.core.internal.ViewShowState;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

public interface RefreshTimerFactory {
    @NotNull
    RefreshTimer create(
            @NotNull CoroutineContext scope,
            @NotNull String provider,
            @NotNull String placement,
            @NotNull Flow<ViewShowState> visibility
    );
}
