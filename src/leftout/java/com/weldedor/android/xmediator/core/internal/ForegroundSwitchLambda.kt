/*
 * A two-argument suspend lambda that starts or stops a SnapshotUpdater according to an
 * AppLifecycleState. Both create and invoke build a fresh instance that carries the state in
 * value, so no instance is reused across calls. The body never suspends, so each call finishes at
 * once and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class ForegroundSwitchLambda(
    val owner: SnapshotUpdater,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var value: Any? = null

    /**
     * Builds a new lambda for the given completion that holds value; if value isn't an
     * AppLifecycleState, the cast in the body fails.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = ForegroundSwitchLambda(owner, completion as Continuation<Any?>)
        continuation.value = value
        return continuation as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // An argument that isn't an AppLifecycleState throws ClassCastException here, before any
        // start or stop.
        val foreground = p1 as AppLifecycleState
        val continuation = p2 as Continuation<Any?>
        val invocation = ForegroundSwitchLambda(owner, continuation)
        invocation.value = foreground
        // Runs the body at once with a success of Unit, so getOrThrow passes and Unit is returned.
        return invocation.invokeSuspend(Result.success(Unit))
    }

    /**
     * A failed result is rethrown before anything runs. Foreground starts the owner, and every
     * other state stops it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        when (value as AppLifecycleState) {
            AppLifecycleState.Foreground -> owner.start()
            else -> owner.stop()
        }
        return Unit
    }
}
