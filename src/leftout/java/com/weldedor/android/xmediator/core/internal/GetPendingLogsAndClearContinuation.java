/*
 * Keeps the state of one suspended getPendingLogsAndClear call on LogsBuffer; across the first
 * suspension point the completable field holds the value that the annotation saves under slot L$0.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CompletableDeferred;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.papertrail.LogsBuffer", f = "LogsBuffer.kt", i = {0}, l = {31, 32}, m = "getPendingLogsAndClear", n = {"completable"}, s = {"L$0"})
public final class GetPendingLogsAndClearContinuation extends ContinuationImpl {

    public CompletableDeferred completable; // L$0

    public final LogsBuffer outer; // Outer class reference

    public int label; // LABEL

    public Object result; // Result


    public GetPendingLogsAndClearContinuation(LogsBuffer logsBuffer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = logsBuffer;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        // Resuming records the incoming value in result, sets bit 31 of label and calls
        // getPendingLogsAndClear again, passing only this object.
        return this.outer.getPendingLogsAndClear(this);
    }
}
