/*
 * Continuation that lets the suspending getConfiguration of
 * DataStoreSegmentationSessionConfigurationRepository resume after its suspension point.
 * getConfiguration takes no arguments besides the continuation, so no locals are spilled and only
 * label and result carry state between suspension and resumption.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.datastore.DataStoreSegmentationSessionConfigurationRepository", f = "DataStoreSegmentationSessionConfigurationRepository.kt", i = {}, l = {28}, m = "getConfiguration", n = {}, s = {})
public final class GetConfigurationContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DataStoreSegmentationSessionConfigurationRepository this$0;

    public GetConfigurationContinuation(DataStoreSegmentationSessionConfigurationRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Once set, the sign bit tells getConfiguration to keep using this continuation and read
        // the resumed value from result instead of allocating a new continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getConfiguration(this);
    }
}
