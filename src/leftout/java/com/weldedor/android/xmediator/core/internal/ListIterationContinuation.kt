/*
 * Holds the suspend state of AdFillerService.replayPending so that its list iteration can resume
 * after each suspension.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for [AdFillerService.replayPending], keeping the list iterator across suspensions.
 */
internal class ListIterationContinuation(
    @JvmField val owner: AdFillerService,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    @JvmField var state: Int = 0
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var result: Result<Any?>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags this call as a resumption rather than a first entry before
        // control returns to replayPending.
        this.state = this.state or Integer.MIN_VALUE
        return owner.replayPending(this)
    }
}
