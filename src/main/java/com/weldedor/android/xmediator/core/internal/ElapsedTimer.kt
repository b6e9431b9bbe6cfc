/*
 * Measures time from a start on a clock: elapsed() is the time since startTime, in milliseconds,
 * or since the stop when the timer was stopped.
 */
package com.weldedor.android.xmediator.core.internal

internal class ElapsedTimer(val clock: TtlProvider = ElapsedClock()) {
    var startTime: Long = clock.now()
    private var stopTime: Long? = null

    fun start(): ElapsedTimer {
        startTime = clock.now()
        stopTime = null
        return this
    }

    fun stop() {
        if (stopTime == null) stopTime = clock.now()
    }

    fun elapsed(): Long = (stopTime ?: clock.now()) - startTime
}
