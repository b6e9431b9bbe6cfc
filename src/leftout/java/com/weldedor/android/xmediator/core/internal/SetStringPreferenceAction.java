/*
 * Writes one string preference as a two-argument suspending action. create makes a fresh action
 * with the same key and value and stores the receiver as preferences. invoke chains create with
 * invokeSuspend, which writes the value under the key built by rpc.g.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.rpc;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache$editDataStore$2", f = "DataStoreWaterfallCache.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SetStringPreferenceAction extends g7g implements pv6 {
    // Set only by create, so invokeSuspend must run on an instance made by create, or the write is
    // attempted on null.
    public Object preferences;
    public final String key;
    public final String value;

    public SetStringPreferenceAction(String key, String value, d73<? super SetStringPreferenceAction> continuation) {
        super(2, (d73) continuation);
        this.key = key;
        this.value = value;
    }

    @Override
    public final d73<vjh> create(Object receiver, d73<?> continuation) {
        SetStringPreferenceAction action = new SetStringPreferenceAction(key, value, (d73) continuation);
        action.preferences = receiver;
        return (d73<vjh>) (d73) action;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((SetStringPreferenceAction) (Object) create((x2b) receiver, (d73) continuation)).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tk8.l();
        dsd.n(result);
        // Stores the value under a string preference key
        ((x2b) preferences).o(rpc.g(key), value);
        return vjh.a;
    }
}
