/*
 * Edit block run on MutablePreferences for the reset in DataStoreXIfaProvider. Its whole body is
 * one call on the preferences with IFA_KEY, and no other entry is touched. The preferences object
 * arrives as the first argument of invoke, is stored in data by create, and is read back in
 * invokeSuspend.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(f = "DataStoreXIfaProvider.kt", l = {}, i = {}, s = {}, n = {}, m = "invokeSuspend", c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreXIfaProvider$reset$2")
public final class ResetXIfaContinuation
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public Object data;

    public ResetXIfaContinuation(Continuation<? super ResetXIfaContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object object, @NotNull Continuation<?> continuation) {
        // A fresh instance for each run, so two overlapping edits never share the data field.
        ResetXIfaContinuation resetXIfaContinuation = new ResetXIfaContinuation((Continuation) continuation);
        resetXIfaContinuation.data = object;
        return (Continuation<Unit>) (Continuation) resetXIfaContinuation;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull Object mutablePreferences, @Nullable Object continuation) {
        return ((ResetXIfaContinuation) (Object) this.create((MutablePreferences) mutablePreferences, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        // The body has no suspension point, so it finishes within this single call and returns
        // Unit.INSTANCE.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(object);
        ((MutablePreferences) this.data).remove(DataStoreXIfaProvider.IFA_KEY);
        return Unit.INSTANCE;
    }
}
