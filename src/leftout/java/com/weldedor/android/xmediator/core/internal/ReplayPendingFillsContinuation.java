/*
 * Holds the paused state of replayPendingFills on AdRepositoryFillerService so the call can pick
 * up again. L$0 keeps the iterator that was in use when it paused, and invokeSuspend stores the
 * resumed result, flags label and re-enters replayPendingFills with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.AdRepositoryFillerServiceDefault", f = "AdRepositoryFillerServiceDefault.kt", i = {}, l = {112}, m = "replayPendingFills", n = {}, s = {})
public final class ReplayPendingFillsContinuation extends ContinuationImpl {
    public Iterator L$0;
    public int label;
    public Object result;
    public final AdRepositoryFillerService this$0;

    public ReplayPendingFillsContinuation(AdRepositoryFillerService adRepositoryFillerService, ContinuationImpl completion) {
        super(completion);
        this.this$0 = adRepositoryFillerService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The top bit of label marks a resumption instead of a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.replayPendingFills(this);
    }
}
