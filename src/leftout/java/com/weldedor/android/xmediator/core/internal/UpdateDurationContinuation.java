/*
 * Resume state for RoomImpressionEventRepository.updateDuration. It keeps the delivered result and
 * the state flag, and invokeSuspend calls updateDuration again with itself.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository", f = "RoomImpressionEventRepository.kt", i = {}, l = {39}, m = "updateDuration", n = {}, s = {})
public final class UpdateDurationContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final RoomImpressionEventRepository repository;

    public UpdateDurationContinuation(RoomImpressionEventRepository roomImpressionEventRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = roomImpressionEventRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // On this path updateDuration receives null and 0L; its progress comes from the result and
        // state stored in this continuation.
        return this.repository.updateDuration(null, 0L, this);
    }
}
