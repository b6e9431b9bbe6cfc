/*
 * Records on the banner whether the app is in the foreground, then has the banner re-evaluate its
 * retry timer.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AppVisibility

internal class BannerAppVisibilityRetry(
    private val banner: Banner
) {
    suspend fun invokeSuspend(visibility: AppVisibility) {
        // Only Foreground counts as foreground. Any other visibility value marks the app as
        // background.
        when (visibility) {
            AppVisibility.Foreground -> {
                banner.isAppInForeground = true
                banner.updateRetryTimerState()
            }

            else -> {
                banner.isAppInForeground = false
                banner.updateRetryTimerState()
            }
        }
    }
}
