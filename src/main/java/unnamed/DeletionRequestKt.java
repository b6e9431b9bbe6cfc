/*
 * Returns a new DeletionRequest.Builder from its no-argument constructor, with nothing configured.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestKt {
   public static DeletionRequest.Builder newDeletionRequestBuilder() {
      return new DeletionRequest.Builder();
   }
}
