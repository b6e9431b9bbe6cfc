/*
 * A clock: now() gives the current time in milliseconds on that clock's own time line.
 */
package com.weldedor.android.xmediator.core.internal

interface TtlProvider {
    fun now(): Long
}
