/*
 * Hands the user's id to the mediated networks, so that each can tag its ads with it.
 */
package com.drabenex.xmediator.core.domain.mediation

interface MediationManager {
    fun setUserId(userId: String?)
}
