/*
 * Keeps the suspended state of Initialize's setUpDebuggerSuiteInitializationSuccessful. That call
 * can suspend at two points, and label records which one to resume from. invokeSuspend stores the
 * delivered result, marks label and calls the static method again with itself.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "Initialize.kt",
   l = {352, 353},
   i = {},
   s = {},
   n = {},
   m = "setUpDebuggerSuiteInitializationSuccessful",
   c = "com.drabenex.xmediator.core.domain.initialization.Initialize"
)
public final class SetUpDebuggerContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final InitializationContext initialization;

   public SetUpDebuggerContinuation(InitializationContext initialization, ContinuationImpl completion) {
      super(completion);
      this.initialization = initialization;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      // The InitializationContext is passed on so the resumed call works on the same instance.
      return InitializationContext.setUpDebuggerSuiteInitializationSuccessful(this.initialization, (InitResponse) null, this);
   }
}
