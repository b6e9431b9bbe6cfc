/*
 * Coroutine body that destroys one loadable ad adapter and completes with a success value. create
 * copies the loadable into a fresh instance bound to the given continuation. invoke builds one
 * through create and runs it, and invokeSuspend does the work without ever suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.waterfall.actions.AdapterLoaderDefault$destroyAdapter$2", f = "AdapterLoaderDefault.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class DestroyAdapterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Loadable loadable;

    public DestroyAdapterCoroutine(Loadable loadable, Continuation<? super DestroyAdapterCoroutine> d) {
        // Arity 2 matches the two arguments invoke receives, the scope and the continuation.
        super(2, (Continuation) d);
        this.loadable = loadable;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> d) {
        return (Continuation<Unit>) (Continuation) new DestroyAdapterCoroutine(this.loadable, (Continuation) d);
    }

    @Override
    public final Object invoke(Object scope, Object d) {
        return ((DestroyAdapterCoroutine) (Object) create(scope, (Continuation) d)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure carried in the incoming result is rethrown before destroy, so a failed resume
        // never destroys the adapter.
        ResultKt.throwOnFailure(result);
        this.loadable.destroy();
        // Completes with a success wrapping Unit rather than Unit itself.
        return EitherKt.success(Unit.INSTANCE);
    }
}
