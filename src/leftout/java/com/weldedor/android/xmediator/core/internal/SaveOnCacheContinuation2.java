/*
 * Continuation object for WaterfallInstanceResolver.saveOnCache. It holds the value it is resumed
 * with, a state label and a Loadable, and on each resumption it calls saveOnCache again, passing a
 * null LoadResult and itself.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.WaterfallInstanceResolver", f = "WaterfallInstanceResolver.kt", i = {0}, l = {154}, m = "saveOnCache", n = {"loadableResult"}, s = {"L$0"})
public final class SaveOnCacheContinuation2 extends ContinuationImpl {
    public Loadable loadableResult;
    public int stateLabel;
    public Object result;
    public final WaterfallInstanceResolver owner;

    public SaveOnCacheContinuation2(WaterfallInstanceResolver owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the lower label bits survive; for
        // example, label 1 becomes 0x80000001 before the re-entered saveOnCache reads it.
        stateLabel |= Integer.MIN_VALUE;
        return this.owner.saveOnCache((LoadResult) null, (ContinuationImpl) this);
    }
}
