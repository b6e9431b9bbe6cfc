/*
 * Builds Density values backed by SimpleDensity. createWithDefaults applies a bit mask first, so
 * an omitted font scale falls back to 1.0.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class PairFactory2 {

    @StableApi
    @NotNull
    public static final Density create(float packedValue, float fontScale) {
        return new SimpleDensity(packedValue, fontScale);
    }

    // Bit 2 of the mask selects the default font scale.
    public static Density createWithDefaults(float density, float fontScale, int mask, Object marker) {
        // Mask 3 resets fontScale and mask 1 keeps it. The marker argument is never read.
        if ((mask & 2) != 0) {
            fontScale = 1.0F;
        }
        return create(density, fontScale);
    }
}
