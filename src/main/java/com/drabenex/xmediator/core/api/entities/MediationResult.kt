/*
 * Groups the initialization result of each mediated network into one value.
 */
package com.drabenex.xmediator.core.api.entities

public data class MediationResult(val networks: List<NetworkInitResult>)
