/*
 * An instance's settings for the MAX adapters, as AdapterConfigParser reads them from the
 * waterfall: its ad unit, ad space (placement), APS slot, whether its banner refreshes by itself
 * (remoteConfig: either autorefresh key), whether that refresh follows the banner's visibility
 * (loadTimeout: unless the fix is disabled) and the local extra parameters (lep).
 */
package com.drabenex.xmediator.mediation.applovin.internal

data class AdapterLoadConfig(
    val adUnitId: String,
    val placement: String?,
    val apsSlotId: String?,
    val remoteConfig: Boolean,
    val loadTimeout: Boolean,
    val extras: Map<String, String>,
)
