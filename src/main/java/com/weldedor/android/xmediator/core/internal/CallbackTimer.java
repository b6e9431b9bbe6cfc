/*
 * One-shot timer that posts a callback to the main looper after a delay. fired makes sure the
 * callback runs at most once, and cancel sets fired so a pending post does nothing. schedule must
 * come first, because later calls to it are ignored.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.Handler;
import android.os.Looper;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CallbackTimer {
   /**
    * Passed through Durations.inWholeMilliseconds when the callback is scheduled, to get the
    * post delay.
    */
   public final long delayMillis;
   @Nullable
   public Function0<Unit> callback;
   public boolean fired;
   public boolean scheduled;
   @NotNull
   public final Handler handler;

   public CallbackTimer(long delayMillis) {
      Handler handler = new Handler(Looper.getMainLooper());
      this.delayMillis = delayMillis;
      this.handler = handler;
   }

   public final void schedule(@NotNull Function0<Unit> callback) {
      // Only the first call schedules the callback
      if (this.scheduled) {
         return;
      }
      this.scheduled = true;
      this.callback = callback;
      // The posted runnable is never removed from the handler, so cancel depends on the fired flag
      // to stop the callback.
      this.handler.postDelayed(() -> onTimeout(this), Durations.inWholeMilliseconds(this.delayMillis));
   }

   public static final void onTimeout(CallbackTimer timer) {
      if (!timer.fired) {
         Function0<Unit> pending = timer.callback;
         if (pending != null) {
            pending.invoke();
         }

         // The reference is dropped and fired is set after the invoke. A second timeout therefore
         // does nothing.
         timer.callback = null;
         timer.fired = true;
      }
   }

   public final void cancel() {
      // The callback reference is cleared only when this toggle is on. Either way, setting fired
      // keeps the callback from running.
      if (XMediatorToggles.INSTANCE.getClearTimeControlCallbackOnCancel$com_weldedor_android_xmediator_core()) {
         this.callback = null;
      }

      this.fired = true;
   }
}
