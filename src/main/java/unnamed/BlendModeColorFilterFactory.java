package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

/**
 * Factory for creating {@link BlendModeColorFilter} instances.
 *
 * @see android.graphics.BlendModeColorFilter
 */
public final class BlendModeColorFilterFactory {
  public static BlendModeColorFilter create(int color, BlendMode bm) {
    // The color int and blend mode are forwarded unchanged to a new filter.
    return new BlendModeColorFilter(color, bm);
  }
}
