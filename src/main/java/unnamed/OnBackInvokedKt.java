/*
 * Reports whether the value is an OnBackInvokedCallback; null gives false because instanceof is
 * false for null.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class OnBackInvokedKt {
   public static boolean isOnBackInvokedCallback(Object value) {
      boolean result;
      if (value instanceof OnBackInvokedCallback) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
