/*
 * Packs one cleaning step of the waterfall cache as a suspend lambda. invoke builds a fresh
 * instance through create, binds its first argument as store, and runs invokeSuspend once.
 * invokeSuspend makes a single call on the store and finishes with Unit without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Suspend lambda of DataStoreWaterfallCache.clean that calls g() on the cache store.
 */
@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache$clean$3", f = "DataStoreWaterfallCache.kt", i = {
}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class CleanWaterfallCacheContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((CleanWaterfallCacheContinuation) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        ((WaterfallCacheStore) this.store).g();
        return Unit.INSTANCE;
    }
}
