/*
 * Declares one factory method that builds a RefreshTimer for a provider and placement, bound to a
 * CoroutineScope and fed by a Flow of BannerVisibility values.
 */
package com.drabenex.xmediator.core.api;

import com.weldedor.android.xmediator.core.internal.BannerVisibility;
import com.weldedor.android.xmediator.core.internal.RefreshTimer;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public interface RefreshTimerFactory {
    @NotNull
    RefreshTimer create(
            @NotNull CoroutineScope scope,
            @NotNull String provider,
            @NotNull String placement,
            @NotNull Flow<? extends BannerVisibility> visibility
    );
}
