/*
 * Suspending block that checks each BannerVisibility it receives and, when the value is Shown,
 * sets impressionRecorded on the shared TrackingState; any other value leaves that state
 * untouched.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.impressiontracking.BannerNetworkBasedImpressionTracker$ViewableShownChecker$start$1", f = "BannerNetworkBasedImpressionTracker.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class ViewableShownContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
	// Set in create to the received value; invokeSuspend casts it to BannerVisibility, and a null
	// compares unequal to Shown.
	public Object shownState;
	public final BannerNetworkBasedImpressionTracker.TrackingState viewableChecker;
	public final BannerNetworkBasedImpressionTracker tracker;

	public ViewableShownContinuation(BannerNetworkBasedImpressionTracker.TrackingState viewableShownChecker, BannerNetworkBasedImpressionTracker bannerNetworkBasedImpressionTracker, Continuation<? super ViewableShownContinuation> completion) {
		super(2, (Continuation) completion);
		this.viewableChecker = viewableShownChecker;
		this.tracker = bannerNetworkBasedImpressionTracker;
	}

	@Override
	public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
		ViewableShownContinuation shownContinuation = new ViewableShownContinuation(this.viewableChecker, this.tracker, (Continuation) continuation);
		shownContinuation.shownState = object;
		return (Continuation<Unit>) (Continuation) shownContinuation;
	}

	@Override
	public final Object invoke(Object bannerVisibility, Object continuation) {
		// invoke goes through create, so each call gets a fresh instance that carries the value,
		// and an argument that is not a BannerVisibility fails at the cast with
		// ClassCastException.
		return ((ViewableShownContinuation) (Object) this.create((BannerVisibility) bannerVisibility, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		IntrinsicsKt.getCOROUTINE_SUSPENDED();
		ResultKt.throwOnFailure(obj);
		if(((BannerVisibility)shownState) == BannerVisibility.Shown) {
			// This block only ever sets the flag to true; repeated Shown values simply set it
			// again.
			this.viewableChecker.impressionRecorded = true;
			this.tracker.state.getClass();
			TrackerState created = TrackerState.Created;
		}
		return Unit.INSTANCE;
	}

}
