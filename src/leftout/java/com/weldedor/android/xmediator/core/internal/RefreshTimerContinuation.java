/*
 * Suspending block that receives each Boolean and calls start on the shared RefreshTimer for true
 * and stop for false; every create or invoke builds a new instance bound to the same timer.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.RefreshTimer$1", f = "RefreshTimer.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class RefreshTimerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
	public boolean enabled;
	public final RefreshTimer timer;

	public RefreshTimerContinuation(RefreshTimer refreshTimer, Continuation<? super RefreshTimerContinuation> completion) {
		super(2, (Continuation) completion);
		this.timer = refreshTimer;
	}

	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		RefreshTimerContinuation timerContinuation = new RefreshTimerContinuation(this.timer, (Continuation) continuation);
		// The value is cast to Boolean and then unboxed, so a null throws NullPointerException and
		// a non-Boolean throws ClassCastException.
		timerContinuation.enabled = (Boolean) value;
		return (Continuation<Unit>) (Continuation) timerContinuation;
	}

	@Override
	public final Object invoke(Object value, Object continuation) {
		Boolean isEnabled = (Boolean) value;
		Continuation completion = (Continuation) continuation;
		RefreshTimerContinuation timerContinuation = new RefreshTimerContinuation(this.timer, completion);
		timerContinuation.enabled = isEnabled;
		return timerContinuation.invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		IntrinsicsKt.getCOROUTINE_SUSPENDED();
		ResultKt.throwOnFailure(obj);
		// No earlier value is compared, so a repeated value repeats the call: true followed by
		// true calls start twice.
		if(this.enabled) {
			this.timer.start();
		} else {
			this.timer.stop();
		}
		return Unit.INSTANCE;
	}
}
