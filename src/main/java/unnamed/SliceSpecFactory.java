package unnamed;

import android.app.slice.SliceSpec;

/**
 * Factory for constructing SliceSpec objects.
 *
 * <p>Detected pattern:
 * public SliceSpec(String type, int version);
 */
public final class SliceSpecFactory {
    /**
     * Arguments go straight to the SliceSpec constructor. Nothing is checked or cached here.
     */
    public static SliceSpec create(String type, int version) {
        return new SliceSpec(type, version);
    }
}
