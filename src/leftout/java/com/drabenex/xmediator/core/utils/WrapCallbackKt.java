/*
 * Turns a callback-style block into a suspending call. wrapCallback builds a gv1 from the caller's
 * continuation and calls r0() on it, then runBlock hands the block a ResultContinuation wrapping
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

import unnamed.asd;
import unnamed.bv6;
import unnamed.d73;
import unnamed.dsd;
import unnamed.ev1;
import unnamed.fmd;
import unnamed.gv1;
import unnamed.la3;
import unnamed.sk8;
import unnamed.tk8;
import unnamed.ul4;
import unnamed.vjh;
import unnamed.vt3;
import unnamed.zl4;

public final class WrapCallbackKt {
    // Runs the block; if it throws while the continuation is still active, resumes it with the failure.
    public static final void runBlock(bv6 function1, ev1 continuation) {
        try {
            function1.invoke(new ResultContinuation(continuation));
        } catch (Throwable th) {
            // Resumed only while isActive() holds, so a block that already delivered its result
            // before throwing is not resumed a second time.
            if (continuation.isActive()) {
                String category = Category.Companion.getDefault_07kVy60();
                try {
                    asd.a resultCompanion = asd.b;
                    // The throwable is wrapped by dsd.a and asd.b, so the suspended caller gets
                    // the block's exception as a failure.
                    continuation.resumeWith(asd.b(dsd.a(th)));
                    vjh unitValue = vjh.a;
                } catch (Throwable th2) {
                    // If resuming itself throws, th2 is logged at warning and debug under the
                    // default category and then dropped, and so is the original th.
                    XMediatorLogger.INSTANCE.warning_brL6HTI(category, new ThrowableMessageSupplier(th2));
                    XMediatorLogger.INSTANCE.debug_brL6HTI(category, new ErrorMessage(th2));
                    vjh unitValue2 = vjh.a;
                }
            }
        }
    }

    @Nullable
    public static final <T> Object wrapCallback(@NotNull bv6<? super SafeContinuation<T>, vjh> function1, @NotNull d73<? super T> continuation) {
        gv1 cancellableContinuation = new gv1<>(sk8.e(continuation), 1);
        cancellableContinuation.r0();
        runBlock(function1, cancellableContinuation);
        Object v = cancellableContinuation.v();
        // vt3.c(continuation) is called only when v() returns the same object as tk8.l(); any
        // other value is returned as it is.
        if (v == tk8.l()) {
            vt3.c(continuation);
        }
        return v;
    }

    /**
     * context is never read; this call does exactly what the two-argument form does.
     */
    @ul4(level = zl4.WARNING, message = "Use wrapCallback without context parameter. The context parameter is no longer used.", replaceWith = @fmd(expression = "wrapCallback(block)", imports = {}))
    @Nullable
    public static final <T> Object wrapCallback(@NotNull la3 context, @NotNull bv6<? super SafeContinuation<T>, vjh> function1, @NotNull d73<? super T> continuation) {
        return wrapCallback(function1, continuation);
    }
}
