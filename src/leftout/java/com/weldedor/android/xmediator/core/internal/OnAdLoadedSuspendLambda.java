/*
 * Suspend body that maps the new InternalLoadResult with AdResultMapperKt.toLoadResult and hands
 * it to the fullscreen ad's load listener. create and invoke both build a fresh instance carrying
 * the same fullscreen and result. invoke runs that instance at once with vjh.a. The body has no
 * suspension point, so it finishes in one step.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.listeners.LoadListener;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;

@nt3(c = "com.drabenex.xmediator.core.domain.fullscreen.Fullscreen$adLoadChangeListener$1$onAdLoadChanged$2", f = "Fullscreen.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class OnAdLoadedSuspendLambda extends g7g implements pv6 {
  public final FullscreenAd fullscreen;

  public final InternalLoadResult result;

  public OnAdLoadedSuspendLambda(FullscreenAd fullscreen, InternalLoadResult result, d73<? super OnAdLoadedSuspendLambda> complete) {
    super(2, (d73) complete);
    this.fullscreen = fullscreen;
    this.result = result;
  }

  @java.lang.Override()
  public final Object invokeSuspend(java.lang.Object $result) {
    tk8.l();
    dsd.n($result);
    // The listener is read when the body runs, not when the lambda is made, so whichever listener
    // is set at that moment is notified; if it is null, nothing is notified.
    Object object = fullscreen.loadListener;
    if (object != null) {
      ((LoadListener)object).onLoaded(AdResultMapperKt.toLoadResult(result));
    }
    return vjh.a;
  }

  @java.lang.Override()
  public final d73<vjh> create(java.lang.Object value, d73<?> completion) {
    return (d73<vjh>)(d73) new OnAdLoadedSuspendLambda(fullscreen, result, (d73) completion);
  }

  @java.lang.Override()
  public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
    d73 completion = (d73) p2;
    return new OnAdLoadedSuspendLambda(fullscreen, result, completion).invokeSuspend(vjh.a);
  }
}
