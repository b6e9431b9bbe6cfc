/*
 * Packs one cleaning step of the waterfall cache as a suspend lambda. invoke builds a fresh
 * instance through create, binds its first argument as store, and runs invokeSuspend once.
 * invokeSuspend makes a single call on the store and finishes with Unit without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.Continuation;
import unnamed.CoroutineImpl;
import unnamed.DebugMetadata;
import unnamed.Function2;
import unnamed.IntrinsicsKt;
import unnamed.ResultKt;
import unnamed.Unit;

/**
 * Suspend lambda of DataStoreWaterfallCache.clean that calls g() on the cache store.
 */
@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache$clean$3", f = "DataStoreWaterfallCache.kt", i = {
}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class CleanWaterfallCacheContinuation extends CoroutineImpl implements Function2 {
    public Object store;

    public CleanWaterfallCacheContinuation(Continuation<? super CleanWaterfallCacheContinuation> continuation) {
        // Arity 2 counts the store argument and the continuation.
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        CleanWaterfallCacheContinuation cleanWaterfallCacheContinuation = new CleanWaterfallCacheContinuation((Continuation) continuation);
        // The first argument must be a WaterfallCacheStore, or the cast in invokeSuspend fails.
        cleanWaterfallCacheContinuation.store = obj;
        return (Continuation<Unit>) (Continuation) cleanWaterfallCacheContinuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance per call keeps separate invocations from sharing the store field.
        return ((CleanWaterfallCacheContinuation) create(p1, (Continuation) p2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.l();
        ResultKt.n($result);
        ((WaterfallCacheStore) this.store).g();
        return Unit.a;
    }
}
