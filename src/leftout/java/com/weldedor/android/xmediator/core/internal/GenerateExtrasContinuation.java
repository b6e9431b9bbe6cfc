/*
 * Keeps the suspended progress of AdInstanceFactory.generateExtras. The receiver, the extras maps
 * and a factory reference are held in fields while the call is suspended. invokeSuspend stores the
 * resumed value, sets the resume flag and calls generateExtras again with this object, so it
 * continues from its saved step.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.waterfall.InternalLoadResultFactory",
     f = "InternalLoadResultFactory.kt",
     i = {0, 0},
     l = {94},
     m = "generateExtras",
     n = {"$this$generateExtras", "extras"},
     s = {"L$0", "L$1"})
public final class GenerateExtrasContinuation extends ContinuationImpl {
  // Receiver and extras are the locals kept alive across the single suspension.
  public ExtrasSource receiver;
  public LinkedHashMap extras;
  public LinkedHashMap extrasTarget;
  public AdInstanceFactory spilledFactory;
  public Object result;
  public int state;
  public final AdInstanceFactory factory;

  public GenerateExtrasContinuation(final AdInstanceFactory factory, final ContinuationImpl $completion) {
    super($completion);
    this.factory = factory;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull final Object $result) {
    this.result = $result;
    // Sets the resume flag before re-entering the suspend function.
    this.state |= Integer.MIN_VALUE;
    return this.factory.generateExtras(null, null, null, this);
  }
}
