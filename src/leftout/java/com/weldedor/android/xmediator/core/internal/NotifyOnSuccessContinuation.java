/*
 * Holds the resume label and last result for AdapterLoaderDefault.notifyOnSuccess while it is
 * suspended, and calls back into that method when resumed.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.waterfall.actions.AdapterLoaderDefault", f = "AdapterLoaderDefault.kt", i = {}, l = {196, 201}, m = "notifyOnSuccess", n = {}, s = {})
public final class NotifyOnSuccessContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AdapterLoaderDefault this$0;

    public NotifyOnSuccessContinuation(AdapterLoaderDefault adapterLoaderDefault, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = adapterLoaderDefault;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Only the top bit is set, which keeps the resume point in the low bits. No locals are
        // saved, so notifyOnSuccess receives null and this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.notifyOnSuccess(null, this);
    }
}
