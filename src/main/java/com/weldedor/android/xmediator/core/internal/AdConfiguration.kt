/*
 * Pairs an ad's auto-refresh mode with an optional impression timeout.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdConfiguration(
    val autoRefresh: AutorefreshMode,
    val impressionTimeout: Long?,
)
