/*
 * Holds the resume state for ResolveWaterfall.invoke. invokeSuspend stores the result, marks the
 * call as a resume and calls invoke with null arguments, because the method reads its saved values
 * from this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.CustomProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.ResolveWaterfall", f = "ResolveWaterfall.kt", i = {0, 0}, l = {65, 68, 66}, m = "invoke", n = {"adLifecycle", "bidResults"}, s = {"L$0", "L$1"})
public final class ResolveWaterfallContinuation extends ContinuationImpl {
    // L$0 and L$1 keep adLifecycle and bidResults across the suspension.
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final ResolveWaterfall this$0;

    public ResolveWaterfallContinuation(ResolveWaterfall $super, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $super;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.invoke((AdLifecycle) null, (BidResults) null, (CustomProperties) null, (ContinuationImpl) this);
    }
}
