/*
 * Suspend block that runs against a MutablePreferences receiver and removes the entry under
 * ConsentInformationManager.CHILD_DIRECTED_KEY. Both create and invoke build a fresh instance and
 * store the receiver in value, because invokeSuspend reads it from there. Removing a key that is
 * absent leaves the preferences as they were.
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

@DebugMetadata(f = "InMemoryConsentInformationRepository.kt", l = {}, i = {}, s = {}, n = {}, m = "invokeSuspend", c = "com.drabenex.xmediator.core.domain.consent.InMemoryConsentInformationRepository$cleanSavedIsChildDirected$2")
public final class CleanSavedIsChildDirectedLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public CleanSavedIsChildDirectedLambda(Continuation<? super CleanSavedIsChildDirectedLambda> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result is rethrown before the preferences are touched.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.value).remove(ConsentInformationManager.CHILD_DIRECTED_KEY);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(@Nullable Object receiver, @NotNull Continuation<?> continuation) {
        CleanSavedIsChildDirectedLambda lambda = new CleanSavedIsChildDirectedLambda((Continuation) continuation);
        // value must be set before invokeSuspend runs, otherwise remove would be called on null.
        lambda.value = receiver;
        return (Continuation<Unit>) (Continuation) lambda;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        MutablePreferences state = (MutablePreferences) preferences;
        Continuation completion = (Continuation) continuation;
        CleanSavedIsChildDirectedLambda lambda = new CleanSavedIsChildDirectedLambda(completion);
        lambda.value = state;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    // Receiver slot, typed as Object and cast to MutablePreferences when the body runs.
    public Object value;
}
