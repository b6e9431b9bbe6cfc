package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AdViewState
import com.weldedor.android.xmediator.core.internal.AppVisibility

// Visible only while the app is in the foreground and the ad view is shown.
internal class VisibilityFlowTransform : suspend (AppVisibility, AdViewState) -> Boolean {
    /**
     * Every AppVisibility other than Foreground yields false, whatever the view state.
     */
    override suspend fun invoke(
        visibility: AppVisibility,
        viewState: AdViewState
    ): Boolean =
        visibility == AppVisibility.Foreground &&
            (viewState == AdViewState.Shown)
}
