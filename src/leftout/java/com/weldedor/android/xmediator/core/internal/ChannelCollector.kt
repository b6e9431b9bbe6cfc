/*
 * Passes each event from the owner's eventChannel to the owner's writeEvent, one at a time, in
 * iteration order.
 */
package com.weldedor.android.xmediator.core.internal

private class ChannelCollector(private val owner: CacheTelemetryReporter) {
        suspend fun collect() {
            for (event in owner.eventChannel) {
                owner.writeEvent(event)
            }
        }
    }
