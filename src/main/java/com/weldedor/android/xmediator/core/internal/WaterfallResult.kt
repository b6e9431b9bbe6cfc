/*
 * A stored waterfall result as the history queries read it: its eCPM, the network, the session it
 * happened in and when.
 */
package com.weldedor.android.xmediator.core.internal

data class WaterfallResult(
    val ecpm: Float,
    val network: String,
    val sessionCounter: Long,
    val timestamp: Long,
)
