/*
 * Log category of the SDK session tracking.
 */
package com.weldedor.android.xmediator.core.internal

internal object SessionLogs {
    @JvmField
    val TAG: String = "SESSION"
}
