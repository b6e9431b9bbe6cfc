/*
 * Suspending block that checks each BannerVisibility it receives and, when the value is Shown,
 * sets impressionRecorded on the shared TrackingState; any other value leaves that state
 * untouched.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.xmediator.core.domain.banner.impressiontracking.BannerNetworkBasedImpressionTracker$ViewableShownChecker$start$1", f = "BannerNetworkBasedImpressionTracker.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class ViewableShownContinuation extends g7g implements pv6 {
	// Set in create to the received value; invokeSuspend casts it to BannerVisibility, and a null
	// compares unequal to Shown.
	public Object shownState;
	public final BannerNetworkBasedImpressionTracker.TrackingState viewableChecker;
	public final BannerNetworkBasedImpressionTracker tracker;

	public ViewableShownContinuation(BannerNetworkBasedImpressionTracker.TrackingState viewableShownChecker, BannerNetworkBasedImpressionTracker bannerNetworkBasedImpressionTracker, d73<? super ViewableShownContinuation> completion) {
		super(2, (d73) completion);
		this.viewableChecker = viewableShownChecker;
		this.tracker = bannerNetworkBasedImpressionTracker;
	}

	@Override
	public final d73<vjh> create(Object object, d73<?> continuation) {
		ViewableShownContinuation shownContinuation = new ViewableShownContinuation(this.viewableChecker, this.tracker, (d73) continuation);
		shownContinuation.shownState = object;
		return (d73<vjh>) (d73) shownContinuation;
	}

	@Override
	public final Object invoke(Object bannerVisibility, Object continuation) {
		// invoke goes through create, so each call gets a fresh instance that carries the value,
		// and an argument that is not a BannerVisibility fails at the cast with
		// ClassCastException.
		return ((ViewableShownContinuation) (Object) this.create((BannerVisibility) bannerVisibility, (d73) continuation)).invokeSuspend(vjh.a);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		tk8.l();
		dsd.n(obj);
		if(((BannerVisibility)shownState) == BannerVisibility.Shown) {
			// This block only ever sets the flag to true; repeated Shown values simply set it
			// again.
			this.viewableChecker.impressionRecorded = true;
			this.tracker.state.getClass();
			TrackerState created = TrackerState.Created;
		}
		return vjh.a;
	}

}
