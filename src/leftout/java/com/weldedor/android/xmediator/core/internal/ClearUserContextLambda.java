/*
 * Suspending block applied to an x2b preferences object: it passes UserContextKeys.CLEAR_ACTION to
 * that object's n method and returns vjh.a. Both invoke and create build a new instance, so scope
 * is never shared between runs.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(c = "com.drabenex.xmediator.core.domain.usercontext.DataStoreUserContextRepository$clear$2", f = "DataStoreUserContextRepository.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class ClearUserContextLambda extends g7g implements pv6 {
	// Set by create or invoke before invokeSuspend reads it; invokeSuspend casts it to x2b, so a
	// value of another type given to create fails there with ClassCastException.
	public Object scope;

	public ClearUserContextLambda(d73<? super ClearUserContextLambda> completion) {
		super(2, (d73) completion);
	}

	@Override
	public final d73<vjh> create(Object mutablePreferences, d73<?> continuation) {
		ClearUserContextLambda lambda = new ClearUserContextLambda((d73) continuation);
		lambda.scope = mutablePreferences;
		return (d73<vjh>) (d73) lambda;
	}

	@Override
	public final Object invoke(Object mutablePreferences, Object continuation) {
		x2b preferences = (x2b) mutablePreferences;
		d73 completion = (d73) continuation;
		ClearUserContextLambda lambda = new ClearUserContextLambda(completion);
		lambda.scope = preferences;
		return lambda.invokeSuspend(vjh.a);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		tk8.l();
		dsd.n(obj);
		((x2b) scope).n(UserContextKeys.CLEAR_ACTION);
		return vjh.a;
	}

}
