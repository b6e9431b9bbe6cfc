/*
 * Keeps the suspended state of DataStoreWaterfallCache.save: the placement id, the resume label
 * and the last result. It re-enters save when resumed.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache", f = "DataStoreWaterfallCache.kt", i = {0}, l = {32}, m = "save", n = {"placementId"}, s = {"L$0"})
public final class SavePlacementContinuation extends ContinuationImpl {
    // Keeps placementId across the single suspension, as the annotation maps it to L$0.
    public String L$0;
    public int label;
    public Object result;
    public final DataStoreWaterfallCache this$0;

    public SavePlacementContinuation(DataStoreWaterfallCache dataStoreWaterfallCache, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = dataStoreWaterfallCache;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both nulls carry explicit casts, which pick the save overload taking a String, a
        // CachedWaterfall and a continuation.
        return this.this$0.save((String) null, (CachedWaterfall) null, (ContinuationImpl) this);
    }
}
