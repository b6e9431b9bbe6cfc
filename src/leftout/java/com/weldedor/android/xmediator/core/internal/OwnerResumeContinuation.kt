/*
 * Continuation that stores the resume result, marks its state and re-enters owner.execute with
 * itself.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OwnerResumeContinuation(
    private val owner: ContinuationOwner,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var lastResult: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result
        // An or with Int.MIN_VALUE sets only the highest bit and leaves the lower bits of state
        // intact.
        this@OwnerResumeContinuation.state =
            this@OwnerResumeContinuation.state or Int.MIN_VALUE
        return owner.execute(null, this)
    }
}
