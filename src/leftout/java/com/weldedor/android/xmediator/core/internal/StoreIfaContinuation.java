/*
 * Suspending edit block that writes the captured ifa string under IdProvider.IFA_KEY in the MutablePreferences
 * preferences it is given. It holds no state besides ifa and the scope bound for each run, and it
 * finishes without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(
   c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreXIfaProvider$provide$3$1",
   f = "DataStoreXIfaProvider.kt",
   i = {},
   l = {},
   m = "invokeSuspend",
   n = {},
   s = {}
)
public final class StoreIfaContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String ifa;

    public StoreIfaContinuation(String ifa, Continuation<? super StoreIfaContinuation> continuation) {
        super(2, (Continuation)continuation);
        this.ifa = ifa;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        StoreIfaContinuation p = new StoreIfaContinuation(this.ifa, (Continuation)completion);
        p.scope = value;
        return (Continuation<Unit>)(Continuation)p;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds the new instance directly rather than through create, with the same result: each
        // run gets its own copy, so concurrent runs do not share the scope field.
        MutablePreferences preferences = (MutablePreferences)scope;
        Continuation completion = (Continuation)continuation;
        StoreIfaContinuation p = new StoreIfaContinuation(this.ifa, completion);
        p.scope = preferences;
        return p.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // No check is made on ifa; whatever string was captured is written as it is.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        ((MutablePreferences)this.scope).set(IdProvider.IFA_KEY, this.ifa);
        return Unit.INSTANCE;
    }
}
