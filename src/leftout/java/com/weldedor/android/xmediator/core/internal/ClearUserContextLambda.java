/*
 * Suspending block applied to an MutablePreferences preferences object: it passes UserContextKeys.CLEAR_ACTION to
 * that object's n method and returns Unit.INSTANCE. Both invoke and create build a new instance, so scope
 * is never shared between runs.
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

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.usercontext.DataStoreUserContextRepository$clear$2", f = "DataStoreUserContextRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class ClearUserContextLambda extends SuspendLambda implements Function2<Object, Object, Object> {
	// Set by create or invoke before invokeSuspend reads it; invokeSuspend casts it to MutablePreferences, so a
	// value of another type given to create fails there with ClassCastException.
	public Object scope;

	public ClearUserContextLambda(Continuation<? super ClearUserContextLambda> completion) {
		super(2, (Continuation) completion);
	}

	@Override
	public final Continuation<Unit> create(Object mutablePreferences, Continuation<?> continuation) {
		ClearUserContextLambda lambda = new ClearUserContextLambda((Continuation) continuation);
		lambda.scope = mutablePreferences;
		return (Continuation<Unit>) (Continuation) lambda;
	}

	@Override
	public final Object invoke(Object mutablePreferences, Object continuation) {
		MutablePreferences preferences = (MutablePreferences) mutablePreferences;
		Continuation completion = (Continuation) continuation;
		ClearUserContextLambda lambda = new ClearUserContextLambda(completion);
		lambda.scope = preferences;
		return lambda.invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		IntrinsicsKt.getCOROUTINE_SUSPENDED();
		ResultKt.throwOnFailure(obj);
		((MutablePreferences) scope).remove(UserContextKeys.CLEAR_ACTION);
		return Unit.INSTANCE;
	}

}
