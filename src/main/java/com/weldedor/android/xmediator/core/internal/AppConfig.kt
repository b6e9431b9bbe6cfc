/*
 * The wall clock, in milliseconds since the epoch: the clock the SDK uses by default for
 * timestamps and time-to-live checks.
 */
package com.weldedor.android.xmediator.core.internal

class AppConfig : TtlProvider {
    override fun now(): Long = System.currentTimeMillis()
}
