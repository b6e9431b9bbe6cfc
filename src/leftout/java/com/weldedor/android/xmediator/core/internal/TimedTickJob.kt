/*
 * Calls the owner's onTick once after the first period. It then polls every 100 ms and calls
 * onTick again whenever the summed time reaches owner.intervalMillis, stopping once the scope is
 * inactive.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class TimedTickJob(private val period: Long, private val owner: TimedRequestHolder) {

    private val burstMs = 100L

    suspend fun run(scope: CoroutineScope) {
        delay(period)
        owner.onTick?.invoke(period)
        if (!scope.isActive) return
        delay(burstMs)
        var elapsedTime = 0L
        while (true) {
            elapsedTime += burstMs
            // Time is counted in 100 ms steps, so an interval of 250 fires at 300 and passes 300
            // to onTick.
            if (elapsedTime >= owner.intervalMillis) {
                owner.onTick?.invoke(elapsedTime)
                elapsedTime = 0
            }
            if (!scope.isActive) return
            delay(burstMs)
        }
    }
}
