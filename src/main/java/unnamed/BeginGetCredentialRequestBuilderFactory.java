package unnamed;

import android.service.credentials.BeginGetCredentialRequest;

/**
 * Factory for creating {@link BeginGetCredentialRequest.Builder} instances.
 *
 * @see android.service.credentials.BeginGetCredentialRequest.Builder
 */
public final class BeginGetCredentialRequestBuilderFactory {
  public static BeginGetCredentialRequest.Builder newBuilder() {
    // Returns a new builder on every call. No instance is reused.
    return new BeginGetCredentialRequest.Builder();
  }
}
