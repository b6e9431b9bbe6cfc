/*
 * Holds the suspended state of HostPinger.ping across its single suspension point: label for the
 * step reached and result for the value it resumes with.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        f = "PingVerifierDefault.kt",
        l = {15},
        i = {},
        s = {},
        n = {},
        m = "ping",
        c = "com.drabenex.xmediator.core.infrastructure.api.interceptors.hostswitch.PingVerifierDefault")
public final class PingContinuation
extends ContinuationImpl {
    public int label;
    public Object result;
    public final HostPinger this$0;

    public PingContinuation(HostPinger hostPinger, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = hostPinger;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        this.result = object;
        // Flags the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Re-enters ping with this continuation. The flagged label makes ping resume after the
        // awaited step, so the null argument is not used as input.
        return this.this$0.ping(null, this);
    }
}
