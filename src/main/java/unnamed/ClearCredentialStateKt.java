/*
 * Creates and returns, without throwing it, a ClearCredentialStateException built from an error
 * type and a message.
 */
package unnamed;

import android.credentials.ClearCredentialStateException;

public final class ClearCredentialStateKt {
   public static ClearCredentialStateException newClearCredentialStateException(String type, String errorMessage) {
      return new ClearCredentialStateException(type, errorMessage);
   }
}
