/*
 * Log category of the ad capping.
 */
package com.weldedor.android.xmediator.core.internal

internal object CappingLogging {
    @JvmField
    val CATEGORY: String = "CAPPING"
}
