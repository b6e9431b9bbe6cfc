/*
 * Log categories of the connectivity monitoring.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

internal object LogTag {
    @JvmField
    val TAG: String = "CONNECTIVITY"

    val connectivity = Category(TAG)
    val connectionLost = Category("CONNECTION-LOST")
    val connectionRestored = Category("CONNECTION-RESTORED")
}
