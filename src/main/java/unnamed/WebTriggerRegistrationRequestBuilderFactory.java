/*
 * Creates a WebTriggerRegistrationRequest.Builder from a list of trigger params and a destination
 * URI, passing both to the constructor in that order; each call returns a new builder.
 */
package unnamed;

import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

/**
 * Factory for creating {@link WebTriggerRegistrationRequest.Builder} instances.
 *
 * @see android.adservices.measurement.WebTriggerRegistrationRequest.Builder
 */
public final class WebTriggerRegistrationRequestBuilderFactory {
  public static WebTriggerRegistrationRequest.Builder newBuilder(List triggerParamsList, Uri destination) {
    return new WebTriggerRegistrationRequest.Builder(triggerParamsList, destination);
  }
}
