/*
 * How an ad's readiness was checked before it was shown: how often it was ready and not ready,
 * how many shows it refused, and when (milliseconds after the load) it was first and last
 * checked.
 */
package com.weldedor.android.xmediator.core.internal

internal data class ReadinessSummary(
    val readyCount: Int,
    val notReadyCount: Int,
    val showErrorCount: Int,
    val firstReadyCheck: Long?,
    val lastReadyCheck: Long?,
)
