/*
 * Suspend body that maps the new InternalLoadResult with AdResultMapperKt.toLoadResult and hands
 * it to the fullscreen ad's load listener. create and invoke both build a fresh instance carrying
 * the same fullscreen and result. invoke runs that instance at once with Unit.INSTANCE. The body has no
 * suspension point, so it finishes in one step.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.listeners.LoadListener;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.fullscreen.Fullscreen$adLoadChangeListener$1$onAdLoadChanged$2", f = "Fullscreen.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class OnAdLoadedSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
  public final FullscreenAd fullscreen;

  public final InternalLoadResult result;

  public OnAdLoadedSuspendLambda(FullscreenAd fullscreen, InternalLoadResult result, Continuation<? super OnAdLoadedSuspendLambda> complete) {
    super(2, (Continuation) complete);
    this.fullscreen = fullscreen;
    this.result = result;
  }

  @java.lang.Override()
  public final Object invokeSuspend(java.lang.Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    // The listener is read when the body runs, not when the lambda is made, so whichever listener
    // is set at that moment is notified; if it is null, nothing is notified.
    Object object = fullscreen.loadListener;
    if (object != null) {
      ((LoadListener)object).onLoaded(AdResultMapperKt.toLoadResult(result));
    }
    return Unit.INSTANCE;
  }

  @java.lang.Override()
  public final Continuation<Unit> create(java.lang.Object value, Continuation<?> completion) {
    return (Continuation<Unit>)(Continuation) new OnAdLoadedSuspendLambda(fullscreen, result, (Continuation) completion);
  }

  @java.lang.Override()
  public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
    Continuation completion = (Continuation) p2;
    return new OnAdLoadedSuspendLambda(fullscreen, result, completion).invokeSuspend(Unit.INSTANCE);
  }
}
