/*
 * Holds the state of one suspended call to loader.loadAndInitializeBidder across a pause; when
 * resumed, it stores the result, sets the sign bit of state and calls the loader again with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadResultContinuation(
    private val loader: ServerBidParamsFetcher,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var request: AdQualityConfig? = null
    var timeSource: Clock2? = null
    var success: Either.Success<*>? = null
    var startTime = 0L
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Keeps the lower bits of state and only sets the highest bit.
        this.state = state or Int.MIN_VALUE
        return loader.loadAndInitializeBidder(null, this)
    }
}
