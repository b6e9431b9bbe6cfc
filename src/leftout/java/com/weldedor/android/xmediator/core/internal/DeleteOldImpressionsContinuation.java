/*
 * Keeps the suspended state of the repository's old-impression deletion across its single
 * suspension: the cutoffDate timestamp, the resumed value and the step label. invokeSuspend stores
 * the value, flags the label and calls back into the repository with this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository", f = "RoomImpressionEventRepository.kt", i = {0}, l = {157}, m = "deleteOldImpressions", n = {"cutoffDate"}, s = {"J$0"})
public final class DeleteOldImpressionsContinuation extends ContinuationImpl {
    // Stored as a primitive long so the timestamp survives the suspension without boxing.
    public long cutoffDate;
    public Object result;
    public int label;
    public final RoomImpressionEventRepository repository;

    public DeleteOldImpressionsContinuation(RoomImpressionEventRepository receiver, ContinuationImpl completion) {
        super(completion);
        this.repository = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getAdObjectById(0L, this);
    }
}
