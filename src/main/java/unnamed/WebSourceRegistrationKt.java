/*
 * Starts a WebSourceRegistrationRequest.Builder from the list of source parameters and the top
 * origin Uri, passed in that order.
 */
package unnamed;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

public final class WebSourceRegistrationKt {
   public static WebSourceRegistrationRequest.Builder newWebSourceRegistrationBuilder(List sourceParams, Uri topOriginUri) {
      return new WebSourceRegistrationRequest.Builder(sourceParams, topOriginUri);
   }
}
