/*
 * Holds the resume state of a suspended WaterfallInstanceResolver.setResolveData call: the resumed
 * value, a flags word, and slots for the resolver, waterfall and resolve data. invokeSuspend
 * stores the value, marks the resume and re-enters setResolveData with itself.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.WaterfallInstanceResolver", f = "WaterfallInstanceResolver.kt", i = {0, 0}, l = 87, m = "setResolveData", n = {"waterfallResolveData", "waterfall"}, s = {"L$0", "L$1"})
public final class SetResolveDataContinuation extends ContinuationImpl {
    public WaterfallInstanceResolver cachedResolver;
    public int resultFlags;
    public final WaterfallInstanceResolver resolver;
    public Object result;
    // The debug metadata lists waterfallResolveData and waterfall as the locals saved across the
    // suspension.
    public ExtrasScope waterfall;
    public WaterfallResolveData waterfallResolveData;
    public WaterfallResolveData currentResolveData;

    public SetResolveDataContinuation(WaterfallInstanceResolver waterfallResolver, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.resolver = waterfallResolver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // sign bit tells the suspend function that it is being resumed
        this.resultFlags |= Integer.MIN_VALUE;
        // The null is a placeholder argument, since the resumed call gets its progress from this
        // continuation.
        return this.resolver.setResolveData(null, this);
    }
}
