/*
 * Adapts a kotlinx CancellableContinuation to SafeContinuation and delivers a value or an error
 * only while the continuation is active. Both resume paths check isActive first and then resume.
 * Any Throwable raised while resuming is logged at warning and at debug level under the default
 * category, so it does not reach the caller.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.SafeContinuation;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

import org.jetbrains.annotations.NotNull;

public final class SafeCancellableContinuation implements SafeContinuation<Object> {
    @NotNull
    public final CancellableContinuation<Object> continuation;

    public SafeCancellableContinuation(@NotNull CancellableContinuation<Object> cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public void resume(Object obj) {
        // Once the continuation is cancelled or already completed it is no longer active, and the
        // call is ignored.
        if (this.continuation.isActive()) {
            Continuation continuation2 = this.continuation;
            String category = Category.Companion.getDefault_07kVy60();
            try {
                Result.Companion companion = Result.Companion;
                // The raw object is passed as the Result value, so the suspended caller receives
                // it as a success.
                continuation2.resumeWith(obj);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                xMediatorLogger.warning_brL6HTI(category, new ExceptionWarning(th));
                xMediatorLogger.debug_brL6HTI(category, new ExceptionDebug(th));
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public void resumeWithException(@NotNull Throwable th) {
        Throwable th2 = th;
        th2.getClass();
        if (this.continuation.isActive()) {
            Continuation continuation2 = this.continuation;
            String category = Category.Companion.getDefault_07kVy60();
            try {
                Result.Companion companion = Result.Companion;
                // createFailure wraps the throwable, so the suspended caller sees it thrown at its
                // resume point.
                continuation2.resumeWith(ResultKt.createFailure(th));
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th3) {
                XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                xMediatorLogger.warning_brL6HTI(category, new ExceptionWarning(th3));
                xMediatorLogger.debug_brL6HTI(category, new ExceptionDebug(th3));
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
