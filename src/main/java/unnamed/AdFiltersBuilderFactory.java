package unnamed;

import android.adservices.common.AdFilters;

/**
 * Factory for creating Builder instances for constructing AdFilters objects.
 *
 * @see android.adservices.common.AdFilters.Builder
 */
public final class AdFiltersBuilderFactory {
  public static AdFilters.Builder newBuilder() {
    // Returns a new, unconfigured builder on every call.
    return new AdFilters.Builder();
  }
}
