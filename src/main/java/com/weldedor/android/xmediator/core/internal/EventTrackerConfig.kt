/*
 * The tracking settings an event tracker is made with: whether app events and ad opportunities
 * are tracked.
 */
package com.weldedor.android.xmediator.core.internal

internal data class EventTrackerConfig(
    val appEventsEnabled: Boolean,
    val adOpportunitiesEnabled: Boolean,
)
