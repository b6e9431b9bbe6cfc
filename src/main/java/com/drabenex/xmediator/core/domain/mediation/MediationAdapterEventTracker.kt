/*
 * A mediated network that takes the app's events (AppEvent) to track them with its own SDK.
 */
package com.drabenex.xmediator.core.domain.mediation

import com.drabenex.xmediator.core.api.entities.AppEvent

interface MediationAdapterEventTracker {
    fun trackEvent(event: AppEvent)
}
