/*
 * The event detector's missing-show handler, as the callback the activity watcher runs when no
 * show was seen in time.
 */
package com.weldedor.android.xmediator.core.internal

internal class HandleMissingShowDetectionRef(private val detector: FullscreenEventDetector) : () -> Unit {
    override fun invoke() {
        detector.handleMissingShowDetection()
    }
}
