/*
 * Holds the suspended state of an AdLoader.load call, with the ad type and the last result kept in
 * fields. Resuming records the result and calls load again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AdTypeContinuation(
    val owner: AdLoader,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var adType: AdType? = null
    var result: Result<Any?> = Result.success(null)
    var resultFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit and keeps the rest; because load then gets only null and zero
        // arguments, its state must come from these fields.
        resultFlags = resultFlags or Int.MIN_VALUE
        return owner.load(null, null, 0f, this)
    }
}
