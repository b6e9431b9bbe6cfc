/*
 * Continuation that lets WaterfallRequest.resolve resume after a suspension. It records the
 * resumed value, flags itself as resumed and re-enters resolve with itself, so the call continues
 * from its saved label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.WaterfallInstanceResolver", f = "WaterfallInstanceResolver.kt", i = {}, l = {74, 75}, m = "resolve", n = {}, s = {})
public final class WaterfallResolveContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final WaterfallRequest owner;

    public WaterfallResolveContinuation(WaterfallRequest owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // The resumed value is stored before re-entry, so it is reachable through this
        // continuation once resolve runs again.
        this.result = result;
        // Mark the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // The request argument is null because a resumed call takes its state from this
        // continuation, not from its parameters.
        return this.owner.resolve((WaterfallResolveData) null, (ContinuationImpl) this);
    }
}
