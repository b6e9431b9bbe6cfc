package unnamed;

import android.media.RouteDiscoveryPreference;

import java.util.List;

/**
 * Factory for creating Builder instances for constructing RouteDiscoveryPreference objects.
 *
 * @see android.media.RouteDiscoveryPreference.Builder
 */
public final class RouteDiscoveryPreferenceBuilderFactory {
    /**
     * Returns a new builder on each call. The raw feature list is passed through without element
     * type checks.
     */
    public static RouteDiscoveryPreference.Builder newBuilder(List preferredFeatures, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(preferredFeatures, activeScan);
    }
}
