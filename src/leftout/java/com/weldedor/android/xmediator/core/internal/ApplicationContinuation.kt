/*
 * Keeps the state of a suspended AdapterFactory3.initializeNetwork call, with the application,
 * activity, network and params held in fields. On resume it stores the result, sets the top bit of
 * resultFlags and calls initializeNetwork again with null arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import java.lang.ref.WeakReference
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ApplicationContinuation(
    val owner: AdapterFactory3,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var application: Application? = null
    /**
     * Weakly held, so the suspended call doesn't keep the activity from being garbage collected.
     */
    var activityRef: WeakReference<*>? = null
    var network: MediationNetwork? = null
    var params: Map<*, *>? = null
    var result: Result<Any?> = Result.success(null)
    var resultFlags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resultFlags = resultFlags or Int.MIN_VALUE
        return owner.initializeNetwork(null, null, null, this)
    }
}
