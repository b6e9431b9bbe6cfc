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

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.interceptors.hostswitch.DataStoreHostsRepository$save$2", f = "DataStoreHostsRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SaveHostsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create, and cast to MutablePreferences in invokeSuspend, so create must run before
    // invokeSuspend.
    public Object preferences;
    public final DataStoreHostsRepository repository;
    public final List<String> $hosts;

    public SaveHostsLambda(DataStoreHostsRepository dataStoreHostsRepository, List<String> list, Continuation<? super SaveHostsLambda> continuation) {
        super(2, (Continuation) continuation);
        this.repository = dataStoreHostsRepository;
        this.$hosts = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SaveHostsLambda saveHostsLambda = new SaveHostsLambda(this.repository, this.$hosts, (Continuation) continuation);
        saveHostsLambda.preferences = obj;
        return (Continuation<Unit>) (Continuation) saveHostsLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveHostsLambda) (Object) (Object) create((MutablePreferences) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Stores the host list as JSON under the repository's preferences key
        ((MutablePreferences) this.preferences).set(DataStoreHostsRepository.HOSTS_KEY, this.repository.gson.toJson(this.$hosts));
        return Unit.INSTANCE;
    }
}
