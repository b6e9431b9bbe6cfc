/*
 * Keeps the state of one suspended tryFetchFromUrl call on CdnWaterfallFallbackService. The
 * annotation lists one suspension point and no saved variables, so only label and result carry
 * state.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.cdn.CdnWaterfallFallbackService", f = "CdnWaterfallFallbackService.kt", i = {}, l = {79}, m = "tryFetchFromUrl", n = {}, s = {})
public final class TryFetchFromUrlContinuation extends ContinuationImpl {

    public final CdnWaterfallFallbackService outer; // Outer class reference

    public int label; // LABEL

    public Object result; // Result


    public TryFetchFromUrlContinuation(CdnWaterfallFallbackService cdnWaterfallFallbackService, ContinuationImpl continuation) {
        super(continuation);
        this.outer = cdnWaterfallFallbackService;

    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        // Resuming stores the incoming value in result, sets bit 31 of label, and re-enters
        // tryFetchFromUrl with a null first argument and this object.
        return this.outer.tryFetchFromUrl(null, this);
    }
}
