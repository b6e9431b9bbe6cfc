/*
 * The Amazon Publisher Services bids the app's APS integration leaves for MAX, by APS slot: each
 * is a local extra parameter (name and value) for the ad that loads in that slot, taken once.
 */
package com.drabenex.xmediator.mediation.applovin.max.aps

import java.util.concurrent.ConcurrentHashMap

object MaxMediationAPS {
    private val responses = ConcurrentHashMap<String, Pair<String, Any?>>()

    fun popResponseFor(slotId: String): Pair<String, Any?>? = responses.remove(slotId)
}
