/*
 * Continuation that lets DefaultImpressionEventService's suspending cleanUpRecordsFor resume after
 * either of its two suspension points. The adType argument is kept in L$0 and maxRecords in I$0,
 * so both survive the suspension, and label records which point to continue from.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.impressions.DefaultImpressionEventService", f = "DefaultImpressionEventService.kt", i = {0, 0}, l = {73, 76}, m = "cleanUpRecordsFor", n = {
        "adType",
        "maxRecords"
}, s = {"L$0", "I$0"})
public final class CleanUpRecordsContinuation extends ContinuationImpl {
    public AdType L$0;
    public int I$0, label;
    public Object result;
    public final DefaultImpressionEventService this$0;

    public CleanUpRecordsContinuation(DefaultImpressionEventService owner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override // ContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // With the sign bit set, cleanUpRecordsFor resumes from this object; the null and 0
        // arguments are placeholders because the real adType and maxRecords are read back from L$0
        // and I$0.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cleanUpRecordsFor(null, 0, this);
    }
}
