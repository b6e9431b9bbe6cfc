/*
 * Log category of the viewability configuration.
 */
package com.weldedor.android.xmediator.core.internal

internal object ViewabilityLog {
    @JvmField
    val CATEGORY: String = "VIEWABILITY"
}
