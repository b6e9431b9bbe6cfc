/*
 * Keeps the suspended state of SendErrors.sendToRemoteLogger across its single suspension point,
 * with the errorReport local saved in the errorReport field. When the awaited value arrives,
 * invokeSuspend stores it and calls sendToRemoteLogger again with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.SendErrors",
        f = "SendErrors.kt",
        i = {0},
        l = {81},
        m = "sendToRemoteLogger",
        n = {"errorReport"},
        s = {"L$0"}
)
public final class SendErrorsContinuation extends ContinuationImpl {
    public ErrorReport errorReport;
    public Object result;
    public int resultState;
    public final SendErrors sender;

    public SendErrorsContinuation(SendErrors sendErrors, ContinuationImpl continuation) {
        super(continuation);
        this.sender = sendErrors;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit of resultState before re-entering is the marker the resumed method
        // checks to know it is continuing an earlier call rather than starting a new one.
        this.resultState |= Integer.MIN_VALUE;
        return this.sender.sendToRemoteLogger((ErrorReport) null, (ContinuationImpl) this);
    }
}
