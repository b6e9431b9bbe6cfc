/*
 * The SDK's tracker of app events, purchases and ad opportunities, made with the tracking settings
 * that hold when it is created.
 */
package com.drabenex.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.EventTrackerConfig

public class EventTracker internal constructor(
    private val config: EventTrackerConfig,
)
