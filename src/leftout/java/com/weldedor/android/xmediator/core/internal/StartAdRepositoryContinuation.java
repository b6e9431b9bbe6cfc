/*
 * Suspended state for AdRepositoryStarter.start. It holds the iterator the method was walking when
 * it suspended, the resumed value and the step label. On resumption, invokeSuspend stores the
 * value and re-enters start with this continuation, which gives the loop its saved iterator back.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.AdRepositoryStarter", f = "AdRepositoryStarter.kt", i = {}, l = {27}, m = "start", n = {}, s = {})
public final class StartAdRepositoryContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public int label;
    public final AdRepositoryStarter starter;

    public StartAdRepositoryContinuation(AdRepositoryStarter receiver, ContinuationImpl completion) {
        super(completion);
        this.starter = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.starter.start(null, this);
    }
}
