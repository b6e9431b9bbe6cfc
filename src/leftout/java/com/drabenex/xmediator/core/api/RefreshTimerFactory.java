/*
 * Declares one factory method that builds a RefreshTimer for a provider and placement, bound to a
 * TimerScope and fed by a ValueFlow of BannerVisibility values.
 */
package com.drabenex.xmediator.core.api;

import com.weldedor.android.xmediator.core.internal.BannerVisibility;
import com.weldedor.android.xmediator.core.internal.RefreshTimer;

import org.jetbrains.annotations.NotNull;

import unnamed.TimerScope;
import unnamed.ValueFlow;

public interface RefreshTimerFactory {
    @NotNull
    RefreshTimer create(
            @NotNull TimerScope scope,
            @NotNull String provider,
            @NotNull String placement,
            @NotNull ValueFlow<? extends BannerVisibility> visibility
    );
}
