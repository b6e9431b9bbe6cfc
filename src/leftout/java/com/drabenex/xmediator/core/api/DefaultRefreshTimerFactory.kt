/*
 * Builds refresh timers for an ad unit. Each timer gets a visibility flow made from the app
 * lifecycle and the banner's show state, so it counts as visible only while both allow it.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AppLifecycleState
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import com.weldedor.android.xmediator.core.internal.BannerVisibility
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class DefaultRefreshTimerFactory(
    private val coroutineContext: AppVisibilityMonitor = AppVisibilityMonitor(),
) : RefreshTimerFactory {

    /**
     * combine emits nothing until both flows have produced a value, then recomputes on every new
     * value from either. For example, Background with Shown yields false.
     */
    override fun create(
        context: CoroutineContext,
        placementId: String,
        adUnitId: String,
        showState: Flow<BannerVisibility>,
    ): RefreshTimer =
        RefreshTimer(
            context = context,
            placementId = placementId,
            adUnitId = adUnitId,
            // Visible only while the app is in the foreground and the banner is shown
            isVisible = coroutineContext.visibilityFlow.combine(showState) { visibility, state ->
                visibility == AppLifecycleState.Foreground && state == BannerVisibility.Shown
            }
        )
}
