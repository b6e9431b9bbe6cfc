/*
 * Blocks the calling thread for the given milliseconds by running a coroutine delay.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class SleepMillisImpl : SleepMillis {

    override fun invoke(timeMillis: Long) {
        runBlocking {
            delay(timeMillis)
        }
    }

}
