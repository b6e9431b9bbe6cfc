/*
 * Coroutine body that passes the initializer's current mediation result to a callback and does
 * nothing if there is no result yet. It captures the initializer and callback when constructed.
 * create builds a fresh copy bound to a new continuation, and invoke runs create, then
 * invokeSuspend. The body never suspends, so each run finishes in one step and returns vjh.a.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.MediationResult;

import unnamed.bv6;
import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.ib3;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(
        c = "com.drabenex.xmediator.core.domain.initialization.DefaultSettingsInitializer$notifyMediationIfNeeded$1",
        f = "DefaultSettingsInitializer.kt",
        i = {},
        l = {},
        m = "invokeSuspend",
        n = {},
        s = {}
)
public final class NotifyMediationCoroutine extends g7g implements pv6 {
    public final bv6<MediationResult, vjh> $callback;
    public final DefaultSettingsInitializer initializer;

    public NotifyMediationCoroutine(DefaultSettingsInitializer initializer, bv6<? super MediationResult, vjh> callback, d73<? super NotifyMediationCoroutine> continuation) {
        super(2, (d73) continuation);
        this.initializer = initializer;
        this.$callback = (bv6<MediationResult, vjh>) callback;
    }

    public static final vjh invokeSuspend$lambda$0(bv6 function1, MediationResult mediationResult) {
        function1.invoke(mediationResult);
        return vjh.a;
    }

    @Override
    public final d73<vjh> create(Object obj, d73<?> continuation) {
        // The first argument is ignored, so every launch gets its own instance carrying the same
        // initializer and callback.
        return (d73<vjh>) (d73) new NotifyMediationCoroutine(this.initializer, this.$callback, (d73) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to ib3, so a caller passing anything else gets a
        // ClassCastException before the body runs.
        return ((NotifyMediationCoroutine) create((ib3) obj, (d73) obj2)).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        tk8.l();
        dsd.n(obj);
        // The state is read when the body runs, not when it is built, so a result stored between
        // launch and run is still delivered.
        DefaultSettingsInitializer.InitState initState = this.initializer.initState;
        bv6 callback = this.$callback;
        // The wrapper returns vjh.a whatever the callback itself returns.
        bv6 notify = (bv6<MediationResult, vjh>) mediationResult -> invokeSuspend$lambda$0(callback, mediationResult);
        // Only notifies when a mediation result is already available
        MediationResult result = initState.mediationResult;
        if (result != null) {
            notify.invoke(result);
        }
        return vjh.a;
    }
}
