/*
 * Holds the suspended state of InitializationContext.startAdProvider: the value it resumes with
 * and a step counter.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize", f = "Initialize.kt", i = {}, l = 343, m = "startAdProvider", n = {}, s = {})
public final class InitializeStartAdProviderContinuation extends ContinuationImpl {
    public final InitializationContext initializer;
    public Object result;
    public int label;

    public InitializeStartAdProviderContinuation(InitializationContext initializationContext, ContinuationImpl continuation) {
        super(continuation);
        this.initializer = initializationContext;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resumed call before startAdProvider is re-entered with this
        // same object; for label 1 the result is 1 | 0x80000000, which is -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.initializer.startAdProvider(this);
    }
}
