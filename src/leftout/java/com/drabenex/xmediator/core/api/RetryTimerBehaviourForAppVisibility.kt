/*
 * Ties the banner's retry timer to app visibility. Background clears retryTimerActive and
 * Foreground sets it, and each case then asks the banner to apply the new flag.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AppLifecycleState

internal class RetryTimerBehaviourForAppVisibility(private val banner: Banner) {

    suspend fun run(state: AppLifecycleState) {
        when (state) {
            AppLifecycleState.Background -> {
                banner.retryTimerActive = false
                banner.updateRetryTimerState()
            }

            AppLifecycleState.Foreground -> {
                banner.retryTimerActive = true
                banner.updateRetryTimerState()
            }
        }
    }

}
