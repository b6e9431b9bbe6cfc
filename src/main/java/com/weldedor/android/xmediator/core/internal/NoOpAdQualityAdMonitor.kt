/*
 * The watch of the no-op ad-quality service: every ad may be shown, and the ad's own listener is
 * used as it is.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener

internal class NoOpAdQualityAdMonitor : AdQualityAdMonitor {
    override fun canShow(): Boolean = true

    override fun start(adListener: Any, monitorListener: AdQualityAdMonitorListener): Any = adListener
}
