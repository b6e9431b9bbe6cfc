/*
 * Suspended state of CdnWaterfallFallbackService.fetchFromCdn, which suspends inside a loop; the
 * iterator it was walking is saved here with the resumed value and step label. invokeSuspend
 * stores the value, flags the label and calls fetchFromCdn again with this continuation, so the
 * loop can pick up the saved iterator.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.cdn.CdnWaterfallFallbackService", f = "CdnWaterfallFallbackService.kt", i = {}, l = {69}, m = "fetchFromCdn", n = {}, s = {})
public final class FetchFromCdnContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public int label;
    public final CdnWaterfallFallbackService service;

    public FetchFromCdnContinuation(CdnWaterfallFallbackService receiver, ContinuationImpl completion) {
        super(completion);
        this.service = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.fetchFromCdn(this);
    }
}
