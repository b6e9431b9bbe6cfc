/*
 * Saves the state of a suspended NativeAdLoader.load call that has one suspension point and no
 * saved locals. invokeSuspend records the result, sets label's top bit and re-enters load with
 * this object as its continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "NativeAdLoader.kt", l = {22}, i = {}, s = {}, n = {}, m = "load", c = "com.drabenex.xmediator.core.domain.native.NativeAdLoader")
public final class NativeAdLoadContinuation extends ContinuationImpl {
    public NativeAdLoadContinuation(
            NativeAdLoader nativeAdLoader,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = nativeAdLoader;
    }

    public Object result;
    public int label;
    public final NativeAdLoader outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        Object outcome;
        this.result = result;
        this.label |= 0x80000000;
        outcome = this.outer.load(null, this);
        return outcome;
    }
}
