/*
 * Continuation for the companion's loadStaticState. It keeps the pending result and state label,
 * and on resume it calls loadStaticState again, passing itself, so the function continues from the
 * saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StateContinuation(owner: CoreAdImpl.Companion, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var label: Int = 0

    var result: Any? = null

    private val owner: CoreAdImpl.Companion = owner

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption of the suspended state machine
        this.label = label or Int.MIN_VALUE
        return this.owner.loadStaticState(this)
    }
}
