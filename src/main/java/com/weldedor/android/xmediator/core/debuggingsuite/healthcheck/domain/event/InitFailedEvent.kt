/*
 * The SDK's init failed, through the given interface.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event

data class InitFailedEvent(
    val sdk: SdkInterface,
    override val timestamp: Long = System.currentTimeMillis(),
) : HealthCheckEvent
