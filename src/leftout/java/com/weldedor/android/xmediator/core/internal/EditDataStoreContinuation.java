/*
 * Continuation frame for WaterfallCache.editDataStore. It saves no locals, only label and the last
 * result. When the awaited data store edit completes, invokeSuspend records the value and
 * re-enters editDataStore with this frame.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache", f = "DataStoreWaterfallCache.kt", i = {}, l = 39, m = "editDataStore", n = {}, s = {})
public final class EditDataStoreContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final WaterfallCache store;

    public EditDataStoreContinuation(WaterfallCache waterfallCache, ContinuationImpl continuation) {
        super(continuation);
        this.store = waterfallCache;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption, so editDataStore continues from label
        // rather than starting a new edit.
        this.label |= Integer.MIN_VALUE;
        return this.store.editDataStore((String) null, (String) null, (ContinuationImpl) this);
    }
}
