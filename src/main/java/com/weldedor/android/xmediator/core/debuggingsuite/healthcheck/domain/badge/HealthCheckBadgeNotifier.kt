/*
 * Shows the health check's badge when a state brings issues the user has not been shown yet.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.badge

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState

internal interface HealthCheckBadgeNotifier {
    fun notifyIfNeeded(state: HealthCheckState)
}
