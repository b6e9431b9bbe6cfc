/*
 * Continuation that lets MappingCache.loadHistogram resume after a suspension. It stores the
 * resumed value and re-enters loadHistogram, passing itself, so the suspended call continues from
 * its saved label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.stats.StatsLocalStore", f = "StatsLocalStore.kt", i = {}, l = {113}, m = "getHistoricStatsMap", n = {}, s = {})
public final class HistoricStatsMapContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MappingCache owner;

    public HistoricStatsMapContinuation(MappingCache owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // The resumed value is stored before re-entry, so it is reachable through this
        // continuation once loadHistogram runs again.
        this.result = result;
        // Mark the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // null is passed as the first argument because a resumed call takes its state from this
        // continuation, not from its parameters.
        return this.owner.loadHistogram(null, this);
    }
}
