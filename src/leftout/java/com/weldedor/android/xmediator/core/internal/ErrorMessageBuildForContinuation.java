/*
 * Holds the suspended state of ErrorMessageBuilder.buildFor between resumptions. The annotation
 * pairs errorReport with L$0, result keeps the resumed value, and label tracks the step.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorMessageBuilder", f = "ErrorMessageBuilder.kt", i = { 0 }, l = { 16 }, m = "buildFor", n = { "errorReport" }, s = { "L$0" })
public final class ErrorMessageBuildForContinuation extends ContinuationImpl {
  public ErrorReport L$0;

  public Object result;

  public int label;

  public final ErrorMessageBuilder builder;

  public ErrorMessageBuildForContinuation(ErrorMessageBuilder builder, ContinuationImpl complete) {
    super(complete);
    this.builder = builder;
  }

  @java.lang.Override()
  @Nullable
  public final Object invokeSuspend(@NotNull
          Object $result) {
    this.result = $result;
    // The top bit of label is set before buildFor is re-entered with a null report and this
    // object; the report for that call is the one held in L$0.
    this.label |= Integer.MIN_VALUE;
    return this.builder.buildFor(null, this);
  }
}
