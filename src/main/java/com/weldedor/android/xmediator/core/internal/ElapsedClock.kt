/*
 * The monotonic clock: milliseconds since boot, sleep included, unaffected by changes of the
 * wall clock.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock

class ElapsedClock : TtlProvider {
    override fun now(): Long = SystemClock.elapsedRealtime()
}
