/*
 * The wall clock: milliseconds since the epoch.
 */
package com.weldedor.android.xmediator.core.internal

class WallClock : TtlProvider {
    override fun now(): Long = System.currentTimeMillis()
}
