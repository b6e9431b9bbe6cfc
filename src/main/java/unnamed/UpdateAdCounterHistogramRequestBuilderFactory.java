/*
 * Creates an UpdateAdCounterHistogramRequest.Builder from an ad selection id, an event key and a
 * seller AdTechIdentifier, passed to the constructor in that order, with a new builder on each
 * call.
 */
package unnamed;

import android.adservices.adselection.UpdateAdCounterHistogramRequest;
import android.adservices.common.AdTechIdentifier;

/**
 * Factory for creating {@link UpdateAdCounterHistogramRequest.Builder} instances.
 *
 * @see android.adservices.adselection.UpdateAdCounterHistogramRequest.Builder
 */
public final class UpdateAdCounterHistogramRequestBuilderFactory {
  public static UpdateAdCounterHistogramRequest.Builder newBuilder(long adSelectId, int eventKey, AdTechIdentifier seller) {
    return new UpdateAdCounterHistogramRequest.Builder(adSelectId, eventKey, seller);
  }
}
