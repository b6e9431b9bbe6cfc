/*
 * A view that holds an ad: it publishes whether it is shown and checks whether the ad inside it is
 * viewable.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.StateFlow

interface ViewableHolder {
    fun getBeingShownFlow(): StateFlow<ViewShowState>

    fun checkViewability(check: ViewabilityCheck): ViewabilityResult
}
