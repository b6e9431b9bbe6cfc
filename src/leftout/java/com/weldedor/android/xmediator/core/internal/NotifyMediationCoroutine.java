/*
 * Coroutine body that passes the initializer's current mediation result to a callback and does
 * nothing if there is no result yet. It captures the initializer and callback when constructed.
 * create builds a fresh copy bound to a new continuation, and invoke runs create, then
 * invokeSuspend. The body never suspends, so each run finishes in one step and returns Unit.INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.MediationResult;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.initialization.DefaultSettingsInitializer$notifyMediationIfNeeded$1",
        f = "DefaultSettingsInitializer.kt",
        i = {},
        l = {},
        m = "invokeSuspend",
        n = {},
        s = {}
)
public final class NotifyMediationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<MediationResult, Unit> $callback;
    public final DefaultSettingsInitializer initializer;

    public NotifyMediationCoroutine(DefaultSettingsInitializer initializer, Function1<? super MediationResult, Unit> callback, Continuation<? super NotifyMediationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.initializer = initializer;
        this.$callback = (Function1<MediationResult, Unit>) callback;
    }

    public static final Unit invokeSuspend$lambda$0(Function1 function1, MediationResult mediationResult) {
        function1.invoke(mediationResult);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is ignored, so every launch gets its own instance carrying the same
        // initializer and callback.
        return (Continuation<Unit>) (Continuation) new NotifyMediationCoroutine(this.initializer, this.$callback, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so a caller passing anything else gets a
        // ClassCastException before the body runs.
        return ((NotifyMediationCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The state is read when the body runs, not when it is built, so a result stored between
        // launch and run is still delivered.
        DefaultSettingsInitializer.InitState initState = this.initializer.initState;
        Function1 callback = this.$callback;
        // The wrapper returns Unit.INSTANCE whatever the callback itself returns.
        Function1 notify = (Function1<MediationResult, Unit>) mediationResult -> invokeSuspend$lambda$0(callback, mediationResult);
        // Only notifies when a mediation result is already available
        MediationResult result = initState.mediationResult;
        if (result != null) {
            notify.invoke(result);
        }
        return Unit.INSTANCE;
    }
}
