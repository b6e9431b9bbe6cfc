/*
 * The log category of the session stats database, as the marker Java callers pass on.
 */
package com.weldedor.android.xmediator.core.internal

internal object SessionStatsLogging {
    @JvmField
    val category: String = "SESSION-STATS"
}
