/*
 * Edit block that writes a child-directed flag into preferences for
 * InMemoryConsentInformationRepository.persistIsChildDirected. invoke receives the
 * MutablePreferences being edited, and create stores it in scope on a new instance. invokeSuspend
 * then writes under ConsentInformationManager.CHILD_DIRECTED_KEY without suspending.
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
import kotlin.coroutines.jvm.internal.Boxing;

@DebugMetadata(
        f = "InMemoryConsentInformationRepository.kt",
        l = {},
        i = {},
        s = {},
        n = {},
        m = "invokeSuspend",
        c = "com.drabenex.xmediator.core.domain.consent.InMemoryConsentInformationRepository$persistIsChildDirected$2$1")
public final class PersistChildDirectedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public PersistChildDirectedContinuation(Continuation<? super PersistChildDirectedContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Each run gets its own instance, so the preferences reference in scope is never shared
        // between edits.
        PersistChildDirectedContinuation persistChildDirectedContinuation = new PersistChildDirectedContinuation((Continuation) continuation);
        persistChildDirectedContinuation.scope = obj;
        return (Continuation<Unit>) (Continuation) persistChildDirectedContinuation;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull Object mutablePreferences, @Nullable Object continuation) {
        return ((PersistChildDirectedContinuation) (Object) (Object) create((MutablePreferences) mutablePreferences, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(ConsentInformationManager.CHILD_DIRECTED_KEY, Boxing.boxBoolean(true));
        return Unit.INSTANCE;
    }
}
