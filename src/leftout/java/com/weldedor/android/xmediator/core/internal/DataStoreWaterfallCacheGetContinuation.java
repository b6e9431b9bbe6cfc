/*
 * Holds the suspended state of WaterfallCache.get between resumptions. The annotation pairs
 * placementId with L$0, result keeps the value delivered on resume, and label tracks the step.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache", f = "DataStoreWaterfallCache.kt", i = { 0 }, l = { 51 }, m = "get", n = { "placementId" }, s = { "L$0" })
public final class DataStoreWaterfallCacheGetContinuation extends ContinuationImpl {
  public String L$0;

  public Object result;

  public int label;

  public final WaterfallCache cache;

  public DataStoreWaterfallCacheGetContinuation(WaterfallCache cache, ContinuationImpl complete) {
    super(complete);
    this.cache = cache;
  }

  @java.lang.Override()
  @Nullable
  public final Object invokeSuspend(@NotNull
          Object $result) {
    this.result = $result;
    // The top bit of label is set before get is re-entered with a null placement id and this
    // object; the id for that call sits in L$0.
    this.label |= Integer.MIN_VALUE;
    return this.cache.get(null, this);
  }
}
