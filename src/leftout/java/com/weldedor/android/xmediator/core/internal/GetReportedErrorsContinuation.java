/*
 * Holds the paused state of the crash repository's getReportedErrors call. When the awaited step
 * finishes, invokeSuspend stores its outcome and calls getReportedErrors again with this same
 * object, so the call picks up where it stopped.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.infrastructure.errortracking.nativecrash.infrastructure.AndroidNativeCrashesRepository",
        f = "AndroidNativeCrashesRepository.kt",
        i = {},
        l = {59},
        m = "getReportedErrors",
        n = {},
        s = {}
)
public final class GetReportedErrorsContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final NativeCrashesRepository repository;

    public GetReportedErrorsContinuation(NativeCrashesRepository nativeCrashesRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = nativeCrashesRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit of label marks this object as resuming, which is the Kotlin
        // coroutine convention that lets the re-entered method reuse it rather than start fresh.
        this.label |= Integer.MIN_VALUE;

        return repository.getReportedErrors(this);
    }
}
