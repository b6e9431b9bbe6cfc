/*
 * Defines what an analytics backend must implement: logging named events with optional parameters,
 * logging ad info and store purchases, and setting the user id and user properties. The static
 * logEvent$default and its DefaultImpls twin let callers leave parameters out: bit value 2 of
 * flags replaces them with null before the call goes to logEvent.
 */
package io.garrivo.analytics;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import unnamed.UnsupportedMessageKt;

public interface AnalyticsProvider {
   void logEvent(@NotNull String name, @Nullable Map<String, ? extends Object> parameters);

   static void logEvent$default(AnalyticsProvider provider, String name, Map parameters, int flags, Object marker) {
      if (marker == null) {
         if ((flags & 2) != 0) {
            parameters = null;
         }

         provider.logEvent(name, parameters);
      } else {
         // A non-null marker means a super call with default arguments; it is refused with an
         // unsupported message and logEvent is not called.
         UnsupportedMessageKt.throwUnsupportedWithMessage("Super calls with default arguments not supported in this target, function: logEvent");
      }
   }

   void logAdInfo(@NotNull AdInfo info) throws JSONException;

   void logPurchase(@NotNull ProductDetails productDetails, @NotNull Purchase purchase);

   void setUserId(@Nullable String userId);

   void setUserProperty(@NotNull String name, @Nullable String value);

   public static final class DefaultImpls {
      /**
       * Forwards to the interface's static helper, so both entry points behave the same.
       */
      public static void logEvent$default(AnalyticsProvider provider, String name, Map parameters, int flags, Object marker) {
         AnalyticsProvider.logEvent$default(provider, name, parameters, flags, marker);
      }
   }
}
