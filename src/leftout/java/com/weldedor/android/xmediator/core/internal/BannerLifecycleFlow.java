/*
 * Ties a banner's pause and resume to two state streams: the app lifecycle state flow and the
 * banner viewable's being-shown flow. create copies the handler and banner into a fresh instance
 * and stores the scope. invoke runs that copy, and invokeSuspend builds the pipeline without
 * suspending. Each combined pair becomes a Boolean through ForegroundShownPredicate, is logged by
 * VisibilityChangeLogger, loses repeats, and reaches BannerVisibilityHandler, while failures go to
 * ErrorLogger. The pipeline is launched in the stored scope, so it lasts as long as that scope
 * does.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * The main flow that observe the state changed for the foreground and the being-shown states of the
 * banner.
 * <p>
 * When the state combination matches <code>Foreground</code> and <code>Shown</code>, the banner is
 * resumed. Otherwise, it is paused.
 */
@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler$initialize$2",
     f = "BannerLifecycleHandler.kt",
     i = {},
     l = {},
     m = "invokeSuspend",
     n = {},
     s = {})
public final class BannerLifecycleFlow extends SuspendLambda implements Function2<Object, Object, Object> {
  // Receiver scope given to create; invokeSuspend casts it to CoroutineScope and launches
  // into it, so it must be set before invokeSuspend runs.
  public Object scope;
  public final BannerLifecycleHandler handler;
  public final Banner banner;

  public BannerLifecycleFlow (final BannerLifecycleHandler handler,
                              final Banner banner,
                              final Continuation<? super BannerLifecycleFlow> $completion) {
    // Arity 2: the scope value and the completion continuation.
    super(2, (Continuation) $completion);
    this.handler = handler;
    this.banner = banner;
  }

  @Override
  public final Continuation<Unit> create (final Object value,
                                          final Continuation<?> $completion) {
    BannerLifecycleFlow $this$flow;
    $this$flow = new BannerLifecycleFlow(this.handler, this.banner, (Continuation) $completion);
    $this$flow.scope = value;
    return (Continuation<Unit>) (Continuation) $this$flow;
  }

  @Override
  public final Object invoke (final Object obj, final Object obj2) {
    // Each call builds a new instance instead of reusing this one, so separate invocations never
    // share the scope field.
    return ((BannerLifecycleFlow) (Object) (Object) create((CoroutineScope) obj,
                                                  (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend (final Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    final CoroutineScope $this$flow = (CoroutineScope) this.scope;
    final Flow appHistory4 = this.handler.appLifecycleProvider.stateFlow;
    final BannerViewable viewable = this.banner.getViewable$com_weldedor_android_xmediator_core();
    // The logger sits before distinctUntilChanged, so every combined value is logged, repeats
    // included, while the banner sees only changes. Foreground with Shown gives true and resumes
    // it. A move to Background gives false and pauses it. A later pair of Background with a
    // non-shown banner gives false again, which is logged and then dropped.
    return FlowKt.launchIn(Flows.catchErrors(FlowKt.onEach(FlowKt.distinctUntilChanged(FlowKt.onEach(
                          FlowKt.combine(appHistory4,
                                              viewable.getBeingShownFlow(),
                                              new ForegroundShownPredicate(null)),
                                           new VisibilityChangeLogger(null))),
                                       new BannerVisibilityHandler(
                                           this.banner,
                                           null)),
                           new ErrorLogger(null)),
                   $this$flow);
  }
}
