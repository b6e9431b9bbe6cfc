/*
 * The running SDK session: its id, when it started and how much of it the app spent in the
 * background, all in milliseconds of the session clock.
 */
package com.weldedor.android.xmediator.core.internal

class SessionState(
    @JvmField val id: String,
    @JvmField val startTime: Long,
) {
    @JvmField
    var backgroundTime: Long = 0L

    /**
     * When the app last went to the background, or null while it is in the foreground.
     */
    @JvmField
    var backgroundStartedAt: Long? = null
}
