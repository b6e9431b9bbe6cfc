/*
 * Holds the suspended state of a request helper, keeping requestName so it survives the
 * suspension. result carries the resume value and label the step. invokeSuspend re-enters
 * HelperMethodsKt.executeRequest with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.utils.HelperMethodsKt", f = "HelperMethods.kt", i = {
        0
}, l = {31}, m = "handleRequest", n = {
        "requestName"
}, s = {
        "L$0"
})
public final class HandleRequestContinuation<T> extends ContinuationImpl {
    public String requestName;
    public Object result;
    public int label;

    public HandleRequestContinuation(ContinuationImpl continuation) {
        super(continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // The top bit of label marks a resume, while the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return HelperMethodsKt.executeRequest(null, null, this);
    }
}
