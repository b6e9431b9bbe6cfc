/*
 * Returns a new FetchAndJoinCustomAudienceRequest.Builder seeded with the given fetch URI; each
 * call yields a separate builder, so callers share no builder state.
 */
package unnamed;

import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.net.Uri;

/**
 * Factory for creating {@link FetchAndJoinCustomAudienceRequest.Builder} instances.
 *
 * @see android.adservices.customaudience.FetchAndJoinCustomAudienceRequest.Builder
 */
public final class FetchAndJoinBuilderFactory {
  public static FetchAndJoinCustomAudienceRequest.Builder newBuilder(Uri fetchUri) {
    return new FetchAndJoinCustomAudienceRequest.Builder(fetchUri);
  }
}
