package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

/**
 * Factory for creating {@link WindowInsetsAnimation.Bounds} instances.
 *
 * @see android.view.WindowInsetsAnimation.Bounds
 */
public final class WindowInsetsAnimationBoundsFactory {
  public static WindowInsetsAnimation.Bounds create(Insets lower, Insets upper) {
    // The order is lower, then upper. Swapping the two Insets arguments would still compile.
    return new WindowInsetsAnimation.Bounds(lower, upper);
  }
}
