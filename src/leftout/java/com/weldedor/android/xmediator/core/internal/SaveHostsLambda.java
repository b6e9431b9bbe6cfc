/*
 * Writes a list of host strings into a preferences object as one JSON value, as a two-argument
 * suspendable block. A caller invokes it with the preferences object and a continuation. invoke
 * builds a fresh copy through create, which carries over the repository and host list and stores
 * the preferences argument, then runs invokeSuspend on that copy. invokeSuspend serializes $hosts
 * with the repository's gson, writes the text under DataStoreHostsRepository.HOSTS_KEY and
 * finishes in one step with no suspension point.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(c = "com.drabenex.xmediator.core.infrastructure.api.interceptors.hostswitch.DataStoreHostsRepository$save$2", f = "DataStoreHostsRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveHostsLambda extends g7g implements pv6 {
    // Set only by create, and cast to x2b in invokeSuspend, so create must run before
    // invokeSuspend.
    public Object preferences;
    public final DataStoreHostsRepository repository;
    public final List<String> $hosts;

    public SaveHostsLambda(DataStoreHostsRepository dataStoreHostsRepository, List<String> list, d73<? super SaveHostsLambda> continuation) {
        super(2, (d73) continuation);
        this.repository = dataStoreHostsRepository;
        this.$hosts = list;
    }

    @Override
    public final d73<vjh> create(Object obj, d73<?> continuation) {
        SaveHostsLambda saveHostsLambda = new SaveHostsLambda(this.repository, this.$hosts, (d73) continuation);
        saveHostsLambda.preferences = obj;
        return (d73<vjh>) (d73) saveHostsLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveHostsLambda) (Object) create((x2b) obj, (d73) continuation)).invokeSuspend(vjh.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        tk8.l();
        dsd.n(obj);
        // Stores the host list as JSON under the repository's preferences key
        ((x2b) this.preferences).o(DataStoreHostsRepository.HOSTS_KEY, this.repository.gson.toJson(this.$hosts));
        return vjh.a;
    }
}
