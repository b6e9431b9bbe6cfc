/*
 * The watch of the no-op ad-quality service: every ad may be shown.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor

internal class NoOpAdQualityAdMonitor : AdQualityAdMonitor {
    override fun canShow(): Boolean = true
}
