/*
 * Holds the resume state for RoomImpressionEventRepository.addImpression, saving the impression in
 * slot L$0 across its single suspension point.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository",
        f = "RoomImpressionEventRepository.kt",
        i = {0},
        l = {20},
        m = "addImpression",
        n = {"impression"},
        s = {"L$0"}
)
public final class AddImpressionContinuation extends ContinuationImpl {

    public final RoomImpressionEventRepository repository;

    public Object result;
    public int label;
    public ImpressionEvent impression;

    public AddImpressionContinuation(RoomImpressionEventRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Marks label's high bit and re-enters addImpression with this object. The impression
        // argument is null; the impression saved in this object's field is the value kept across
        // the resume.
        return this.repository.addImpression((ImpressionEvent) null, (ContinuationImpl) this);
    }
}
