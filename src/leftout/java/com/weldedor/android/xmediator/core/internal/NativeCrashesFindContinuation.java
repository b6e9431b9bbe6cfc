/*
 * Continuation frame for AndroidNativeCrashesRepository.findNotReported. It keeps the
 * nativeCrashes list, label and the last result while the method is suspended. When the awaited
 * work finishes, invokeSuspend stores the outcome and re-enters findNotReported with this frame,
 * so the list gathered so far is still at hand.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.errortracking.nativecrash.infrastructure.AndroidNativeCrashesRepository", f = "AndroidNativeCrashesRepository.kt", i = {0}, l = 35, m = "findNotReported", n = {"nativeCrashes"}, s = {"L$0"})
public final class NativeCrashesFindContinuation extends ContinuationImpl {
    // Kept here so that the list built before the suspension survives it.
    public List nativeCrashes;
    public int label;
    public Object result;
    public final AndroidNativeCrashesRepository repository;

    public NativeCrashesFindContinuation(AndroidNativeCrashesRepository androidNativeCrashesRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = androidNativeCrashesRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, telling findNotReported to continue from label and not
        // to begin again.
        this.label |= Integer.MIN_VALUE;
        return this.repository.findNotReported(this);
    }
}
