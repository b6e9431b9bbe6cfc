/*
 * Returns a new BeginCreateCredentialResponse.Builder from the no-argument constructor; nothing is
 * configured here.
 */
package unnamed;

import android.service.credentials.BeginCreateCredentialResponse;

public final class BeginCreateResponseBuilderKt {
   public static BeginCreateCredentialResponse.Builder newBeginCreateCredentialResponseBuilder() {
      return new BeginCreateCredentialResponse.Builder();
   }
}
