/*
 * How serious a health-check issue is: blocking, recommended to fix, or informative.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

enum class HealthCheckIssueSeverity {
    CRITICAL,
    WARNING,
    INFO,
}
