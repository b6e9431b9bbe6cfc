/*
 * Turns a callback-style block into a suspending call. wrapCallback builds a CancellableContinuationImpl from the caller's
 * continuation and calls initCancellability() on it, then runBlock hands the block a ResultContinuation wrapping
 * it. After that it returns whatever v() reports. An exception thrown directly by the block
 * becomes a failed resume, and an error during that resume is logged rather than rethrown.
 */
package com.drabenex.xmediator.core.utils;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.internal.ErrorMessage;
import com.weldedor.android.xmediator.core.internal.ResultContinuation;
import com.weldedor.android.xmediator.core.internal.ThrowableMessageSupplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.ReplaceWith;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Deprecated;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.DeprecationLevel;

public final class WrapCallbackKt {
    // Runs the block; if it throws while the continuation is still active, resumes it with the failure.
    public static final void runBlock(Function1 function1, CancellableContinuation continuation) {
        try {
            function1.invoke(new ResultContinuation(continuation));
        } catch (Throwable th) {
            // Resumed only while isActive() holds, so a block that already delivered its result
            // before throwing is not resumed a second time.
            if (continuation.isActive()) {
                String category = Category.Companion.getDefault_07kVy60();
                try {
                    Result.Companion resultCompanion = Result.Companion;
                    // The throwable is wrapped by ResultKt.createFailure, so the suspended caller gets
                    // the block's exception as a failure.
                    continuation.resumeWith(ResultKt.createFailure(th));
                    Unit unitValue = Unit.INSTANCE;
                } catch (Throwable th2) {
                    // If resuming itself throws, th2 is logged at warning and debug under the
                    // default category and then dropped, and so is the original th.
                    XMediatorLogger.INSTANCE.warning_brL6HTI(category, new ThrowableMessageSupplier(th2));
                    XMediatorLogger.INSTANCE.debug_brL6HTI(category, new ErrorMessage(th2));
                    Unit unitValue2 = Unit.INSTANCE;
                }
            }
        }
    }

    @Nullable
    public static final <T> Object wrapCallback(@NotNull Function1<? super SafeContinuation<T>, Unit> function1, @NotNull Continuation<? super T> continuation) {
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuation.initCancellability();
        runBlock(function1, cancellableContinuation);
        Object v = cancellableContinuation.getResult();
        // DebugProbesKt.probeCoroutineSuspended(continuation) is called only when getResult() returns the same object as IntrinsicsKt.getCOROUTINE_SUSPENDED(); any
        // other value is returned as it is.
        if (v == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return v;
    }

    /**
     * context is never read; this call does exactly what the two-argument form does.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use wrapCallback without context parameter. The context parameter is no longer used.", replaceWith = @ReplaceWith(expression = "wrapCallback(block)", imports = {}))
    @Nullable
    public static final <T> Object wrapCallback(@NotNull CoroutineContext context, @NotNull Function1<? super SafeContinuation<T>, Unit> function1, @NotNull Continuation<? super T> continuation) {
        return wrapCallback(function1, continuation);
    }
}
