/*
 * Keeps the suspended state of CMPAutomationService.launchGatherConsent across its three
 * suspension points, holding the ConsentRequest receiver in receiver throughout. invokeSuspend
 * stores each awaited value in result and re-enters the method with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.cmp.CMPAutomationService",
        f = "CMPAutomationService.kt",
        i = {0},
        l = {51, 52, 53},
        m = "launchGatherConsent",
        n = {"$this$launchGatherConsent"},
        s = {"L$0"}
)
public final class CmpGatherConsentContinuation extends ContinuationImpl {
    public CMPAutomationService.ConsentRequest receiver;
    public Object result;
    public int resultState;
    public final CMPAutomationService service;

    public CmpGatherConsentContinuation(CMPAutomationService cmpAutomationService, ContinuationImpl continuation) {
        super(continuation);
        this.service = cmpAutomationService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit of resultState tells launchGatherConsent it is resuming rather than
        // beginning a new consent flow.
        this.resultState |= Integer.MIN_VALUE;
        return this.service.launchGatherConsent((CMPAutomationService.ConsentRequest) null, (ContinuationImpl) this);
    }
}
