/*
 * Suspend body that writes the service's sessionCountValue, wrapped by Boxing.boxInt, under
 * GlobalStatService.sessionCount through o on its receiver. The receiver is the first argument,
 * cast to MutablePreferences. Both create and invoke copy that argument into L$0 on a fresh instance before the
 * body runs.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService$increaseSessionCount$4", f = "GlobalStatService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class IncreaseSessionCountSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object L$0;

  public final GlobalStatService service;

  public IncreaseSessionCountSuspendLambda(GlobalStatService service, Continuation<? super IncreaseSessionCountSuspendLambda> complete) {
    super(2, (Continuation) complete);
    this.service = service;
  }

  @java.lang.Override()
  public final Object invokeSuspend(java.lang.Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    ((MutablePreferences) L$0).set(GlobalStatService.sessionCount, Boxing.boxInt(service.sessionCountValue));
    return Unit.INSTANCE;
  }

  @java.lang.Override()
  public final Continuation<Unit> create(java.lang.Object value, Continuation<?> completion) {
    IncreaseSessionCountSuspendLambda $this$create = new IncreaseSessionCountSuspendLambda(service, (Continuation) completion);
    // The receiver has to be stored here because invokeSuspend reads it only from L$0.
    $this$create.L$0 = value;
    return (Continuation<Unit>)(Continuation) $this$create;
  }

  @java.lang.Override()
  public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
    Continuation completion = (Continuation) p2;
    IncreaseSessionCountSuspendLambda lambda = new IncreaseSessionCountSuspendLambda(service, completion);
    lambda.L$0 = p1;
    return lambda.invokeSuspend(Unit.INSTANCE);
  }
}
