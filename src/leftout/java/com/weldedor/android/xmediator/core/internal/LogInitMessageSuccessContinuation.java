/*
 * Keeps the local state of the step that logs the initialization success message across a
 * suspension, and resumes that step by calling logInitMessageSuccess again with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize", f = "Initialize.kt", i = {}, l = {489}, m = "logInitMessageSuccess", n = {}, s = {})
public final class LogInitMessageSuccessContinuation extends ContinuationImpl {
    public String message;
    public StringBuilder messageBuilder;
    public Object result;
    public int label;
    public final InitializationContext initialize;

    public LogInitMessageSuccessContinuation(InitializationContext initializationContext, ContinuationImpl continuation) {
        super(continuation);
        this.initialize = initializationContext;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells the called method it is being resumed with this
        // frame rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return InitializationContext.logInitMessageSuccess(this.initialize, this);
    }
}
