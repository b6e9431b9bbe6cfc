/*
 * Immutable value record grouping identifiers, network names, eCPM and priority, with generated
 * equality and copy.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

/**
 * Only placementName and winnerPosition may be null; every other property must be supplied.
 */
internal data class CachedItemInfo(
    val id: String,
    val placementId: String,
    val placementName: String?,
    val instanceId: String,
    val winnerPosition: Int?,
    val adNetwork: String,
    val mediation: String,
    val ecpm: Double,
    val priority: Int,
)
