/*
 * A one-shot suspend block that writes a single host string into a mutable preferences object
 * under DataStoreHostsRepository.HOST_KEY. A caller invokes it with the preferences to edit.
 * invoke first calls create, which builds a fresh copy that holds those preferences in scope, and
 * then runs invokeSuspend on that copy. invokeSuspend never suspends and returns Unit once the
 * value is set.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.interceptors.hostswitch.DataStoreHostsRepository$save$6", f = "DataStoreHostsRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class HostsSaveContinuation2 extends SuspendLambda implements Function2<MutablePreferences, Continuation<? super Unit>, Object> {
    // Holds the MutablePreferences passed to invoke. create sets it on each new copy before
    // invokeSuspend reads it back with a cast.
    public Object scope;
    // The value written under HOST_KEY. It is fixed at construction and carried into every copy
    // that create makes.
    public final String host;

    public HostsSaveContinuation2(String str, Continuation<? super HostsSaveContinuation2> continuation) {
        super(2, (Continuation) continuation);
        this.host = str;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        HostsSaveContinuation2 hostsSaveContinuation2 = new HostsSaveContinuation2(this.host, (Continuation) continuation);
        hostsSaveContinuation2.scope = value;
        return (Continuation<Unit>) (Continuation) hostsSaveContinuation2;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull MutablePreferences mutablePreferences, @Nullable Continuation<? super Unit> continuation) {
        // Each call runs on a new instance, so the scope of one call is never shared with another.
        return ((HostsSaveContinuation2) (Object) create((Object) mutablePreferences, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resumed value carries a failure, so no preference is written in that
        // case.
        ResultKt.throwOnFailure(obj);
        MutablePreferences it = (MutablePreferences) this.scope;
        Preferences.Key<String> hostsKey = DataStoreHostsRepository.HOSTS_KEY;
        it.set(DataStoreHostsRepository.HOST_KEY, this.host);
        return Unit.INSTANCE;
    }
}
