/*
 * Continuation for the suspend state machine of UnityWrapperImpl.init. Its fields keep the context
 * reference, network, params and application across suspensions, and invokeSuspend stores the
 * resumed result and calls init again, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import android.app.Application

import com.drabenex.xmediator.core.domain.mediation.MediationNetwork

import java.lang.ref.WeakReference

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InitContinuation(owner: UnityWrapperImpl, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var label: Int = 0

    var contextRef: WeakReference<*>? = null

    var network: MediationNetwork? = null

    var params: Map<*, *>? = null

    var application: Application? = null

    var result: Any? = null

    private val owner: UnityWrapperImpl = owner

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption of the suspended state machine
        this.label = label or Int.MIN_VALUE
        // Null arguments are passed because the resumed call continues from this object's fields.
        return this.owner.init(null, null, null, this)
    }
}
