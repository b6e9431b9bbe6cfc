package unnamed;

import android.service.credentials.BeginGetCredentialResponse;

/**
 * Factory for creating {@link BeginGetCredentialResponse.Builder} instances.
 *
 * @see android.service.credentials.BeginGetCredentialResponse.Builder
 */
public final class BeginGetCredentialResponseBuilderFactory {
  public static BeginGetCredentialResponse.Builder newBuilder() {
    // Returns a new, unconfigured builder on every call. Nothing is shared between calls.
    return new BeginGetCredentialResponse.Builder();
  }
}
