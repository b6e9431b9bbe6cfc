/*
 * Holds the suspended progress of InitializationContext.setupHealthCheckForFailure. The init
 * settings, the health check gate resolver and the application are kept in fields across the
 * suspension. invokeSuspend re-enters the static method with the outer context and this object, so
 * it resumes where it stopped.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.drabenex.xmediator.core.api.entities.InitSettings;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateResolver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize",
     f = "Initialize.kt",
     i = {0},
     l = {238},
     m = "setupHealthCheckForFailure",
     n = {"initSettings"},
     s = {"L$0"})
public final class SetupHealthCheckForFailureContinuation extends ContinuationImpl {
  // Saved while the call is suspended and read back when the method resumes.
  public InitSettings initSettings;
  public HealthCheckGateResolver healthCheckGateResolver;
  public Application application;
  public Object result;
  public int state;
  // Initialization context passed to the static method on every re-entry.
  public final InitializationContext outer;

  public SetupHealthCheckForFailureContinuation (final InitializationContext outer,
                                                 final ContinuationImpl $completion) {
    super($completion);
    this.outer = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend (@NotNull final Object $result) {
    this.result = $result;
    // Sets the resume flag before re-entering the suspend function.
    this.state |= Integer.MIN_VALUE;
    return InitializationContext.setupHealthCheckForFailure(this.outer,
        (InitSettings) null,
        (ContinuationImpl) this);
  }
}
