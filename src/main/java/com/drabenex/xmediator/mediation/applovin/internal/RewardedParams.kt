/*
 * Holds the BannerAdLoader stored under the name rewarded.
 */
package com.drabenex.xmediator.mediation.applovin.internal

internal data class RewardedParams(
    @JvmField val rewarded: BannerAdLoader,
)
