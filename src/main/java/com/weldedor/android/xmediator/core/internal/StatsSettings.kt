/*
 * How many hours of ad statistics the SDK keeps and reports.
 */
package com.weldedor.android.xmediator.core.internal

data class StatsSettings(
    val historyHours: Int,
    val maxHistoryHours: Int,
)
