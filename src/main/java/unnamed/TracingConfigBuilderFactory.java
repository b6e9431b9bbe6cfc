package unnamed;

import android.webkit.TracingConfig;

/**
 * Factory for creating {@link TracingConfig.Builder} instances.
 *
 * @see android.webkit.TracingConfig.Builder
 */
public final class TracingConfigBuilderFactory {
  public static TracingConfig.Builder newBuilder() {
    // Returns a new builder on each call. Nothing is shared between calls.
    return new TracingConfig.Builder();
  }
}
