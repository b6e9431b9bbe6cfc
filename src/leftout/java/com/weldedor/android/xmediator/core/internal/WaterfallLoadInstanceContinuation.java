/*
 * Continuation that lets WaterfallInstanceResolver's suspending loadInstance resume after its one
 * suspension point. It keeps no spilled locals, only label and result, so every value loadInstance
 * needs after resuming must come from the resolver itself or the resumed result.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.WaterfallInstanceResolver", f = "WaterfallInstanceResolver.kt", i = {}, l = {128}, m = "loadInstance", n = {}, s = {})
public final class WaterfallLoadInstanceContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final WaterfallInstanceResolver this$0;

    public WaterfallLoadInstanceContinuation(WaterfallInstanceResolver owner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override // ContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit tells loadInstance this object is a resumption rather than a new caller's
        // continuation, which is why a null argument can be passed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadInstance(null, this);
    }
}
