/*
 * Holds the resume state for RoomImpressionEventRepository.countImpressionsByAdType. invokeSuspend
 * stores the result, marks the call as a resume and re-enters with a null adType, because the
 * method reads its saved progress from this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository", f = "RoomImpressionEventRepository.kt", i = {0}, l = 166, m = "countImpressionsByAdType", n = {"adType"}, s = {"L$0"})
public final class CountImpressionsContinuation extends ContinuationImpl {
    // Keeps the requested adType across the suspension, so the method can still use it when it
    // resumes.
    public AdType L$0;
    public int label;
    public Object result;
    public final RoomImpressionEventRepository this$0;

    public CountImpressionsContinuation(RoomImpressionEventRepository $super, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $super;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.countImpressionsByAdType((AdType) null, (ContinuationImpl) this);
    }
}
