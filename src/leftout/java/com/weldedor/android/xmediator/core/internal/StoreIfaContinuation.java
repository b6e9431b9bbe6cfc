/*
 * Suspending edit block that writes the captured ifa string under IdProvider.IFA_KEY in the x2b
 * preferences it is given. It holds no state besides ifa and the scope bound for each run, and it
 * finishes without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(
   c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreXIfaProvider$provide$3$1",
   f = "DataStoreXIfaProvider.kt",
   i = {},
   l = {},
   m = "invokeSuspend",
   n = {},
   s = {}
)
public final class StoreIfaContinuation extends g7g implements pv6 {
    public Object scope;
    public final String ifa;

    public StoreIfaContinuation(String ifa, d73<? super StoreIfaContinuation> continuation) {
        super(2, (d73)continuation);
        this.ifa = ifa;
    }

    @Override
    public final d73<vjh> create(Object value, d73<?> completion) {
        StoreIfaContinuation p = new StoreIfaContinuation(this.ifa, (d73)completion);
        p.scope = value;
        return (d73<vjh>)(d73)p;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds the new instance directly rather than through create, with the same result: each
        // run gets its own copy, so concurrent runs do not share the scope field.
        x2b preferences = (x2b)scope;
        d73 completion = (d73)continuation;
        StoreIfaContinuation p = new StoreIfaContinuation(this.ifa, completion);
        p.scope = preferences;
        return p.invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // No check is made on ifa; whatever string was captured is written as it is.
        tk8.l();
        dsd.n(result);
        ((x2b)this.scope).o(IdProvider.IFA_KEY, this.ifa);
        return vjh.a;
    }
}
