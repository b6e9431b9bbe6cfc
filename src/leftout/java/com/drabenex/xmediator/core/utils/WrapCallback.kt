/*
 * Turns a callback-style API into a suspending call. The caller's block is handed a
 * SafeContinuation that wraps the coroutine's cancellable continuation, which it uses to deliver
 * the result. If the block throws, the exception resumes the continuation, but only while it is
 * still active. A resume that fails is logged rather than rethrown. The deprecated overload
 * ignores its context and delegates.
 */
package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.SafeCancellableContinuation
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend inline fun <T> wrapCallback(
    noinline block: (input: SafeContinuation<T>) -> Unit
): T = suspendCancellableCoroutine { cancellableContinuation ->
    runBlock(block, cancellableContinuation)
}

private fun <T> runBlock(
    block: (input: SafeContinuation<T>) -> Unit,
    cancellableContinuation: CancellableContinuation<T>
) {
    try {
        // The block runs synchronously on the suspending thread, so only exceptions thrown during
        // this call are caught here.
        block(SafeCancellableContinuation(cancellableContinuation))
    } catch (exception: Throwable) {
        // Once the continuation is completed or cancelled, the thrown exception is swallowed
        // without being logged.
        if (cancellableContinuation.isActive) {
            val category = Category.default
            // Try to resume, but safely handle race conditions
            // If the callback already resumed (even with success), the resume attempt
            // may throw an exception. We catch it to prevent the original exception
            // from being lost.
            runCatching {
                cancellableContinuation.resumeWithException(exception)
            }.onFailure { resumeException ->
                // Log the resume exception for debugging
                XMediatorLogger.warning(category) {
                    "wrapCallback: could not resume continuation: ${resumeException.message}"
                }
                // The full stack trace goes only to debug level, while the warning keeps the
                // message short.
                XMediatorLogger.debug(category) {
                    "wrapCallback: resume failure ${resumeException.stackTraceToString()}"
                }
            }
        }
    }
}

@Deprecated(
    message = "Use wrapCallback without context parameter. The context parameter is no longer used.",
    replaceWith = ReplaceWith("wrapCallback(block)"),
    level = DeprecationLevel.WARNING
)
/**
 * Existing call sites still compile, with a warning, and the passed context has no effect.
 */
internal suspend inline fun <T> wrapCallback(
    context: CoroutineContext,
    noinline block: (input: SafeContinuation<T>) -> Unit
): T = wrapCallback(block)
