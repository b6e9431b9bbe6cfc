/*
 * Log category of the values (eCPM, sub network, creative id) that networks report on load and
 * impression.
 */
package com.weldedor.android.xmediator.core.internal

internal object ReportedValuesLog {
    @JvmField
    val category: String = "REPORTED-VALUES"
}
