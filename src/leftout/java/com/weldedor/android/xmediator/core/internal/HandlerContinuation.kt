/*
 * Saves the state of a suspended ResultLoader.load call, including the request, input, config,
 * handler and a deadline. Resuming stores the result, sets the top bit of resultFlags and calls
 * load again with null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

class HandlerContinuation(
    val owner: ResultLoader,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var request: AdRequest? = null
    var input: Any? = null
    var config: LoadConfig? = null
    var value: Any? = null
    var handler: ResultLoader? = null
    var deadline: Long = 0
    var result: Result<Any?> = Result.success(null)
    var resultFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the top bit: for example, flags 3 become 0x80000003 and
        // the lower bits are kept.
        resultFlags = resultFlags or Int.MIN_VALUE
        return owner.load(null, null, null, null, null, this)
    }
}
