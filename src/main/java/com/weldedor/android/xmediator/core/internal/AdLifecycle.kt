/*
 * One ad's life in the SDK, from its load request on: the id that ties its requests and events
 * together and when it started (wall clock, milliseconds).
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdLifecycle(
    @JvmField val id: String,
    @JvmField val startTime: Long,
)
