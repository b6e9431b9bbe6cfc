/*
 * The ad-quality SDK's watch over one ad: whether the ad may be shown, and the listener it puts
 * between the network's ad and the adapter's listener once it starts watching (blocked ads are
 * reported to the monitor listener).
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities

interface AdQualityAdMonitor {
    fun canShow(): Boolean

    fun start(adListener: Any, monitorListener: AdQualityAdMonitorListener): Any
}
