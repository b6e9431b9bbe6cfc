/*
 * Holds the suspended state of WaterfallCache.clean so that method can continue after its one
 * suspension point. When resumed, invokeSuspend stores the incoming result and calls clean again,
 * passing this object so clean can read that state back.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache", f = "DataStoreWaterfallCache.kt", i = {}, l = {65}, m = "clean", n = {}, s = {})
public final class WaterfallCacheCleanContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WaterfallCache this$0;

    public WaterfallCacheCleanContinuation(WaterfallCache WaterfallCache, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = WaterfallCache;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower state bits. For example, a label of 1
        // becomes Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clean(this);
    }
}
