/*
 * Builds refresh timers for an ad unit. Each timer gets a visibility flow made from the app
 * lifecycle and the banner's show state, so it counts as visible only while both allow it.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.ViewShowState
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
        showState: Flow<ViewShowState>,
    ): RefreshTimer =
        RefreshTimer(
            coroutineContext = context,
            label = placementId,
            requestId = adUnitId,
            // Visible only while the app is in the foreground and the banner is shown
            beingShownFlow = coroutineContext.visibilityFlow.combine(showState) { visibility, state ->
                visibility == AppVisibility.Foreground && state == ViewShowState.Shown
            }
        )
}
