/*
 * A banner adapter that can be told the ad space (placement name) its next ads show in.
 */
package com.drabenex.xmediator.core.domain.banner

interface AdSpaceUpdatable {
    fun updateAdSpace(placementName: String?)
}
