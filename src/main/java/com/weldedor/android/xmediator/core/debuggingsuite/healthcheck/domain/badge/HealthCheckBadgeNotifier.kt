/*
 * Told of each new health-check state, it decides whether to show the health-check badge.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.badge

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState

internal interface HealthCheckBadgeNotifier {
    fun notifyIfNeeded(state: HealthCheckState)
}
