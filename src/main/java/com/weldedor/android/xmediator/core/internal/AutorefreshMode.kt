/*
 * Whether an ad refreshes itself: never, or every refreshInterval milliseconds after an optional
 * first delay.
 */
package com.weldedor.android.xmediator.core.internal

internal sealed class AutorefreshMode {
    object Disabled : AutorefreshMode()

    data class Enabled(val refreshInterval: Long, val delay: Long?) : AutorefreshMode()
}
