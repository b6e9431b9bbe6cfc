/*
 * Holds the resume state for InitializationContext.logInAppTestingNetwork. When resumed, it stores
 * the delivered result, flags its label and calls the method again with itself, so the method
 * continues from the saved point.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "com.drabenex.xmediator.core.domain.initialization.Initialize",
    i = {},
    f = "Initialize.kt",
    l = 360,
    m = "logInAppTestingNetwork",
    n = {},
    s = {}
)
public final class LogInAppTestingNetworkContinuation extends ContinuationImpl {
  // Value delivered to the continuation on resume; the re-entered method reads it back from here.
  public Object result;

  // Records the suspension point the method resumes at; the sign bit is set before re-entry.
  public int label;

  public final InitializationContext this$0;

  public LogInAppTestingNetworkContinuation(final InitializationContext $receiver,
      final ContinuationImpl completion) {
    super(completion);
    this.this$0 = $receiver;
  }

  @Nullable
  @Override
  public final Object invokeSuspend(@NotNull final Object result) {
    this.result = result;
    // Sign bit marks the continuation as resumed for the suspending call below.
    this.label |= Integer.MIN_VALUE;
    return this$0.logInAppTestingNetwork(this);
  }
}
