/*
 * Adapts the callback-style SafeContinuation interface onto a coroutine continuation, so callback
 * code can complete a suspended call. A success value is wrapped as a result, and an exception is
 * wrapped as a failure result, before either is passed to resumeWith.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.SafeContinuation;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ResultContinuation implements SafeContinuation<Object> {
    public final CancellableContinuation<Object> continuation;

    public ResultContinuation(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void resume(Object it) {
        // The continuation is resumed only while it is still active. A callback that arrives after
        // cancellation or completion is dropped silently.
        if (this.continuation.isActive()) {
            Continuation safeContinuation = this.continuation;
            XMediatorLogger companion = XMediatorLogger.INSTANCE;
            String category = Category.Companion.getDefault_07kVy60();
            try {
                safeContinuation.resumeWith(it);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                companion.warning_brL6HTI(category, new ThrowableMessageSupplier(th));
                companion.debug_brL6HTI(category, new ErrorMessage(th));
            }
        }
    }

    @Override
    public final void resumeWithException(Throwable it) {
        // Same guard and logging as resume. The exception reaches the waiting coroutine as a
        // failure result and is rethrown there, not here.
        if (this.continuation.isActive()) {
            Continuation safeContinuation = this.continuation;
            XMediatorLogger companion = XMediatorLogger.INSTANCE;
            String category = Category.Companion.getDefault_07kVy60();
            try {
                safeContinuation.resumeWith(ResultKt.createFailure(it));
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                companion.warning_brL6HTI(category, new ThrowableMessageSupplier(th));
                companion.debug_brL6HTI(category, new ErrorMessage(th));
            }
        }
    }
}
