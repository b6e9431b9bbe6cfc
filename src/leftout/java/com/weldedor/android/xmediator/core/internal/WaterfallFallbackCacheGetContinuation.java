/*
 * Carries the state of a suspended WaterfallFallbackCache.get call; L$0 keeps the String named
 * adtype, but only across the first of two suspension points.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(f = "WaterfallFallbackCache.kt", l = {17, 24}, i = {0}, s = {"L$0"}, n = {"adtype"}, m = "get", c = "com.drabenex.xmediator.core.infrastructure.api.cdn.WaterfallFallbackCache")
public final class WaterfallFallbackCacheGetContinuation extends ContinuationImpl {
    public WaterfallFallbackCacheGetContinuation(
            WaterfallFallbackCache waterfallFallbackCache,
            @Nullable ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = waterfallFallbackCache;
    }

    public String L$0;
    public Object result;
    public int label;
    public final WaterfallFallbackCache outer;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Sets label's top bit and re-enters getWaterfall, passing this object as the
        // continuation.
        return this.outer.getWaterfall(null, null, this);
    }
}
