/*
 * Told of each new health-check state, it publishes a report of the issues when they changed.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState

internal interface HealthCheckReportService {
    fun autoPublishIfNeeded(state: HealthCheckState)
}
