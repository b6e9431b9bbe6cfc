/*
 * Holds the suspended state of SendErrors.reportError as called on EventSenderService: the
 * errorReport and notify arguments, the resumed result and the label. invokeSuspend resumes by
 * passing this object back to reportError.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.SendErrors",
   f = "SendErrors.kt",
   i = {0, 0},
   l = {74, 76},
   m = "reportError",
   n = {"errorReport", "notify"},
   s = {"L$0", "Z$0"}
)
public final class ReportErrorContinuation extends ContinuationImpl {
   public ErrorReport errorReport;
   public boolean notify;
   public Object result;

   public int label;

   public final EventSenderService sender;

   public ReportErrorContinuation(EventSenderService sender, ContinuationImpl continuation) {
      super(continuation);
      this.sender = sender;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object object) {
      this.result = object;
      // Only the sign bit is added; the saved step in the low bits of label is kept.
      this.label |= Integer.MIN_VALUE;
      return this.sender.reportError(null, false, this);
   }
}
