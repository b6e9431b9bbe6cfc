package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

/**
 * Factory for creating {@link WebTriggerParams.Builder} instances.
 *
 * @see android.adservices.measurement.WebTriggerParams.Builder
 */
public final class WebTriggerParamsBuilderFactory {
  public static WebTriggerParams.Builder newBuilder(Uri triggerUri) {
    // Returns a new builder on each call. The URI is passed through unchecked here.
    return new WebTriggerParams.Builder(triggerUri);
  }
}
