/*
 * Wraps a FullscreenEventDetector as a no-argument function, so code that takes a () -> Unit can
 * trigger its handleMissingCloseDetection. invoke casts the stored receiver back and calls it.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MissingCloseDetectionReference(receiver: FullscreenEventDetector) :
    FunctionReferenceImpl(
        0,
        receiver,
        FullscreenEventDetector::class.java,
        "handleMissingCloseDetection",
        "handleMissingCloseDetection()V",
        0
    ),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as FullscreenEventDetector).handleMissingCloseDetection()
    }
}
