/*
 * What happens to a fullscreen ad, in the order its life allows: load, fill or no fill or a failed
 * request, show or failure to show, dismissal, and destruction.
 */
package com.weldedor.android.xmediator.core.internal

internal enum class FullscreenEvent {
    Load,
    Fill,
    NoFill,
    RequestFailed,
    Show,
    FailedToShow,
    Dismissed,
    Destroy,
}
