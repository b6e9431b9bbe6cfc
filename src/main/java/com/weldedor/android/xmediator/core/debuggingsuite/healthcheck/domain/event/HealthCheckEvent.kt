/*
 * Something the health check records about how the app uses the SDK, with when it happened.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event

sealed interface HealthCheckEvent {
    val timestamp: Long
}
