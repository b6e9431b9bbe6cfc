/*
 * Returns a new GetAdSelectionDataRequest.Builder from its no-argument constructor; no fields are
 * set here.
 */
package unnamed;

import android.adservices.adselection.GetAdSelectionDataRequest;

public final class AdSelectionDataRequestKt {
   public static GetAdSelectionDataRequest.Builder newGetAdSelectionDataRequestBuilder() {
      return new GetAdSelectionDataRequest.Builder();
   }
}
