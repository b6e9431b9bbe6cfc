/*
 * Suspending block that receives each Boolean and calls start on the shared RefreshTimer for true
 * and stop for false; every create or invoke builds a new instance bound to the same timer.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.xmediator.core.domain.banner.RefreshTimer$1", f = "RefreshTimer.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class RefreshTimerContinuation extends g7g implements pv6 {
	public boolean enabled;
	public final RefreshTimer timer;

	public RefreshTimerContinuation(RefreshTimer refreshTimer, d73<? super RefreshTimerContinuation> completion) {
		super(2, (d73) completion);
		this.timer = refreshTimer;
	}

	@Override
	public final d73<vjh> create(Object value, d73<?> continuation) {
		RefreshTimerContinuation timerContinuation = new RefreshTimerContinuation(this.timer, (d73) continuation);
		// The value is cast to Boolean and then unboxed, so a null throws NullPointerException and
		// a non-Boolean throws ClassCastException.
		timerContinuation.enabled = (Boolean) value;
		return (d73<vjh>) (d73) timerContinuation;
	}

	@Override
	public final Object invoke(Object value, Object continuation) {
		Boolean isEnabled = (Boolean) value;
		d73 completion = (d73) continuation;
		RefreshTimerContinuation timerContinuation = new RefreshTimerContinuation(this.timer, completion);
		timerContinuation.enabled = isEnabled;
		return timerContinuation.invokeSuspend(vjh.a);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		tk8.l();
		dsd.n(obj);
		// No earlier value is compared, so a repeated value repeats the call: true followed by
		// true calls start twice.
		if(this.enabled) {
			this.timer.start();
		} else {
			this.timer.stop();
		}
		return vjh.a;
	}
}
