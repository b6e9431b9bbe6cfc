/*
 * Continuation that lets ChildDirectedClearProcessorDefault's suspending clearDevice resume after
 * it suspends. The device and processor fields hold state across the suspension, and owner is the
 * instance whose clearDevice is re-entered when invokeSuspend runs.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.providers.ChildDirectedClearProcessorDefault", f = "ChildDirectedClearProcessorDefault.kt", i = {0}, l = {10}, m = "clearDevice", n = {"device"}, s = {"L$0"})
public final class ClearDeviceContinuation extends ContinuationImpl {
    public PurchaseDetails device;
    public int label;
    public final ChildDirectedClearProcessorDefault owner;
    public ChildDirectedClearProcessorDefault processor;
    public Object result;

    public ClearDeviceContinuation(ChildDirectedClearProcessorDefault owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flagging the sign bit makes clearDevice take the resume path with this object instead of
        // treating it as an outer caller's continuation; the null device is not used then, since
        // state comes from the fields.
        this.label |= Integer.MIN_VALUE;
        return owner.clearDevice(null, this);
    }
}
