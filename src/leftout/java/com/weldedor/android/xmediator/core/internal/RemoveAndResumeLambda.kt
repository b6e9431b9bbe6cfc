/*
 * Suspend lambda that removes a key from a RemovalManager's unblockedJobs, then runs a
 * LockedBlockCoroutine's block with itself as the completion. State 0 does both steps, and state 1
 * is entered when that block resumes this lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class RemoveAndResumeLambda(owner: RemovalManager, key: RemovalKey, action: LockedBlockCoroutine, completion: Continuation<Any?>?) : SuspendLambda(1, completion), (Any?) -> Any? {
    var label: Int = 0

    private val owner: RemovalManager = owner

    private val key: RemovalKey = key

    private val action: LockedBlockCoroutine = action

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.getOrThrow()
                this.owner.unblockedJobs.remove(this.key)
                // Set before the block starts, so that its later resume lands in state 1 and the
                // removal is not repeated.
                this.label = 1
                // Runs the pending action with this lambda as its completion
                if (LockedBlockCoroutine(this.action.block, this).invokeSuspend(Result.success(Unit)) == suspended) return suspended
            }
            1 -> {
                // getOrThrow rethrows any failure the block finished with.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> = RemoveAndResumeLambda(this.owner, this.key, this.action, completion as Continuation<Any?>)

    /**
     * Works on a copy made by create, so each invoke starts at label 0.
     */
    final override fun invoke(completion: Any?): Any? = (create(completion as Continuation<*>) as RemoveAndResumeLambda).invokeSuspend(Result.success(Unit))
}
