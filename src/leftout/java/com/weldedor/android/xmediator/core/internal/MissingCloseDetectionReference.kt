/*
 * Wraps a MissingCloseDetector as a no-argument function, so code that takes a () -> Unit can
 * trigger its handleMissingCloseDetection. invoke casts the stored receiver back and calls it.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MissingCloseDetectionReference(receiver: MissingCloseDetector) :
    FunctionReferenceImpl(
        0,
        receiver,
        MissingCloseDetector::class.java,
        "handleMissingCloseDetection",
        "handleMissingCloseDetection()V",
        0
    ),
    Function0<Unit> {
    override fun invoke() {
        (this.receiver as MissingCloseDetector).handleMissingCloseDetection()
    }
}
