package unnamed;

import android.adservices.topics.GetTopicsRequest;

/**
 * Factory for creating {@link GetTopicsRequest.Builder} instances.
 *
 * @see android.adservices.topics.GetTopicsRequest.Builder
 */
public final class GetTopicsRequestBuilderFactory {
  public static GetTopicsRequest.Builder newBuilder() {
    // Returns a new, unconfigured builder on every call.
    return new GetTopicsRequest.Builder();
  }
}
