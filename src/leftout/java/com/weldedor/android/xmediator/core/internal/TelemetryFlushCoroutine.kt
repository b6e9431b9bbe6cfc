/*
 * Iterates over the manager's eventChannel and passes each event to its emit, in arrival order.
 */
package com.weldedor.android.xmediator.core.internal

class TelemetryFlushCoroutine(
    private val telemetryManager: MemoryTelemetryManagerDefault
) {
    suspend fun run() {
        for (event in telemetryManager.eventChannel) {
            telemetryManager.emit(event)
        }
    }
}
