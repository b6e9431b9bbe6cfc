/*
 * Suspend body that writes the service's sessionCountValue, wrapped by hc1.f, under
 * GlobalStatService.sessionCount through o on its receiver. The receiver is the first argument,
 * cast to x2b. Both create and invoke copy that argument into L$0 on a fresh instance before the
 * body runs.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.d73;
import unnamed.dsd;
import unnamed.g7g;
import unnamed.hc1;
import unnamed.nt3;
import unnamed.pv6;
import unnamed.tk8;
import unnamed.vjh;
import unnamed.x2b;

@nt3(c = "com.drabenex.xmediator.core.domain.tracking.GlobalStatService$increaseSessionCount$4", f = "GlobalStatService.kt", i = {}, l = {}, m = "invokeSuspend", n = {}, s = {})
public final class IncreaseSessionCountSuspendLambda extends g7g implements pv6 {
  public Object L$0;

  public final GlobalStatService service;

  public IncreaseSessionCountSuspendLambda(GlobalStatService service, d73<? super IncreaseSessionCountSuspendLambda> complete) {
    super(2, (d73) complete);
    this.service = service;
  }

  @java.lang.Override()
  public final Object invokeSuspend(java.lang.Object $result) {
    tk8.l();
    dsd.n($result);
    ((x2b) L$0).o(GlobalStatService.sessionCount, hc1.f(service.sessionCountValue));
    return vjh.a;
  }

  @java.lang.Override()
  public final d73<vjh> create(java.lang.Object value, d73<?> completion) {
    IncreaseSessionCountSuspendLambda $this$create = new IncreaseSessionCountSuspendLambda(service, (d73) completion);
    // The receiver has to be stored here because invokeSuspend reads it only from L$0.
    $this$create.L$0 = value;
    return (d73<vjh>)(d73) $this$create;
  }

  @java.lang.Override()
  public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
    d73 completion = (d73) p2;
    IncreaseSessionCountSuspendLambda lambda = new IncreaseSessionCountSuspendLambda(service, completion);
    lambda.L$0 = p1;
    return lambda.invokeSuspend(vjh.a);
  }
}
