/*
 * Writes one string preference as a two-argument suspending action. create makes a fresh action
 * with the same key and value and stores the receiver as preferences. invoke chains create with
 * invokeSuspend, which writes the value under the key built by PreferencesKeys.stringKey.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.PreferencesKeys;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache$editDataStore$2", f = "DataStoreWaterfallCache.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class SetStringPreferenceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create, so invokeSuspend must run on an instance made by create, or the write is
    // attempted on null.
    public Object preferences;
    public final String key;
    public final String value;

    public SetStringPreferenceAction(String key, String value, Continuation<? super SetStringPreferenceAction> continuation) {
        super(2, (Continuation) continuation);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        SetStringPreferenceAction action = new SetStringPreferenceAction(key, value, (Continuation) continuation);
        action.preferences = receiver;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((SetStringPreferenceAction) (Object) create((MutablePreferences) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Stores the value under a string preference key
        ((MutablePreferences) preferences).set(PreferencesKeys.stringKey(key), value);
        return Unit.INSTANCE;
    }
}
