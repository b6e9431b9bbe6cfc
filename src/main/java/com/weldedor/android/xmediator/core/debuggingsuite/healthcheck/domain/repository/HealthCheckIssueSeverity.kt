/*
 * How serious a health-check issue is, from a must-fix problem down to a hint.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

enum class HealthCheckIssueSeverity {
    CRITICAL,
    WARNING,
    INFO,
}
