/*
 * Holds the suspended state of CmpAutomationService.awaitRequestConsentInfo so the call can be
 * resumed: the resumed value in result, the step reached in label, and the ConsentInfoSource
 * receiver in L$0.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.android.ump.ConsentRequestParameters;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        f = "CMPAutomationService.kt",
        l = {44, 45, 46},
        m = "awaitRequestConsentInfo",
        c = "com.drabenex.xmediator.core.domain.cmp.CMPAutomationService",
        i = 0,
        n = "$this$awaitRequestConsentInfo",
        s = "L$0")
public final class ConsentInfoContinuation extends ContinuationImpl {
    public CmpAutomationService.ConsentInfoSource L$0;
    public int label;
    public Object result;
    public final CmpAutomationService this$0;

    public ConsentInfoContinuation(CmpAutomationService cmpAutomationService, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = cmpAutomationService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Keeps the value from the awaited step for awaitRequestConsentInfo to pick up when it
        // resumes.
        this.result = obj;
        // Flags the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Re-enters awaitRequestConsentInfo with this object as its continuation. With the flag
        // set, the call resumes from label and L$0, so it does not work on the null arguments.
        return this.this$0.awaitRequestConsentInfo((CmpAutomationService.ConsentInfoSource) null,
                (ConsentRequestParameters) null, (ContinuationImpl) this);
    }
}
