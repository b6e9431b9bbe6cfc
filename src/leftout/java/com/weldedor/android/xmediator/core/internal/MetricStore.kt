/*
 * Declares a metrics store with one synchronous event handler and two suspending operations.
 */
package com.weldedor.android.xmediator.core.internal

internal interface MetricStore {
    fun handleEvent(event: MetricEvent): Any?
    suspend fun saveUptime(uptimeMillis: Long, nowMillis: Long): Any
    suspend fun loadValue(eventId: String): Any
}
