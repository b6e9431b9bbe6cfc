/*
 * Stores the state of a suspended AdapterInitializer.initializeAdapter call, including the
 * context, config, keys and a timeout in milliseconds. On resume it saves the result, sets the top
 * bit of resultFlags and calls initializeAdapter again with null and zero arguments plus itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import android.content.Context
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PluginInitContinuation(
    val owner: AdapterInitializer,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var context: Context? = null
    var config: InitializationConfig? = null
    var keys: Set<*>? = null
    var value: Any? = null
    var timeoutMillis: Long = 0
    var result: Result<Any?> = Result.success(null)
    var resultFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resultFlags = resultFlags or Int.MIN_VALUE
        return owner.initializeAdapter(null, null, 0L, null, this)
    }
}
