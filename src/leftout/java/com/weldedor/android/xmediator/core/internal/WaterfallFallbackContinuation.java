/*
 * Holds the resume state for the suspending fallbackOrCacheNotFound call of WaterfallFallbackApi.
 * When awaited work finishes, invokeSuspend records the result and re-enters that method, which
 * reads its progress from this object, not from its arguments.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.WaterfallFallbackApi", f = "WaterfallFallbackApi.kt", i = {}, l = {61}, m = "fallbackOrCacheNotFound", n = {}, s = {})
public final class WaterfallFallbackContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final WaterfallFallbackApi this$0;

    public WaterfallFallbackContinuation(WaterfallFallbackApi $super, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $super;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Setting the sign bit marks the call as a resume, so the method reuses this continuation
        // instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fallbackOrCacheNotFound(null, null, this);
    }
}
