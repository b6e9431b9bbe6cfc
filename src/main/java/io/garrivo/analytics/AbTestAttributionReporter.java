/*
 * Sends the extracted A/B-test experiments as a single "ABTestAttribution" event, at most once per
 * reporter instance. The atomic hasLogged flag is shared across calls: once it is set, later calls
 * return true without reading their parameters. onError receives both extraction warnings and any
 * exception raised while extracting or logging.
 */
package io.garrivo.analytics;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbTestAttributionReporter {
   @NotNull
   public final Function2<String, Map<String, ? extends Object>, Unit> logEvent;
   @NotNull
   public final Function1<String, Unit> onError;
   @NotNull
   public final AtomicBoolean hasLogged;

   public AbTestAttributionReporter(@NotNull Function2<? super String, ? super Map<String, ? extends Object>, Unit> logEvent, @NotNull Function1<? super String, Unit> onError) {
      this.logEvent = (Function2<String, Map<String, ? extends Object>, Unit>) (Function2) logEvent;
      this.onError = (Function1<String, Unit>) onError;
      this.hasLogged = new AtomicBoolean(false);
   }

   /**
    * Returns true once the event has been logged by this or an earlier call, and false when there
    * was nothing to log, so a caller can try again later with new parameters.
    */
   public final boolean logAttribution(@Nullable Map<String, String> parameters) {
      if (this.hasLogged.get()) {
         return true;
      } else {
         try {
            Map<String, String> experiments = AbTestAttribution.INSTANCE.extractParameters(parameters, this.onError);
            boolean isEmpty = experiments.isEmpty();
            // An empty result leaves the flag unset, so a later call that carries experiments can
            // still log.
            if (isEmpty) {
               return false;
            }

            // compareAndSet lets only one of several concurrent callers set the flag and send the
            // event; the others skip logEvent and still return true.
            if (this.hasLogged.compareAndSet(false, true)) {
               this.logEvent.invoke("ABTestAttribution", experiments);
            }
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("ABTestAttribution: failed to log the event: ");
            message.append(e);
            this.onError.invoke(message.toString());
            return this.hasLogged.get();
         }

         return true;
      }
   }
}
