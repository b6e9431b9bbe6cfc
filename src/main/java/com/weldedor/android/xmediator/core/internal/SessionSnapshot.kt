/*
 * A reading of the running session: its id, its start, the time spent in the foreground and the
 * whole time since it started, in milliseconds.
 */
package com.weldedor.android.xmediator.core.internal

data class SessionSnapshot(
    val id: String,
    val startTime: Long,
    val foregroundTime: Long,
    val totalTime: Long,
)
