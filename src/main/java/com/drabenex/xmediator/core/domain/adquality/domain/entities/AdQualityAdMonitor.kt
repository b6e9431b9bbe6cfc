/*
 * The ad-quality SDK's watch over one ad: whether the ad may be shown.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities

interface AdQualityAdMonitor {
    fun canShow(): Boolean
}
