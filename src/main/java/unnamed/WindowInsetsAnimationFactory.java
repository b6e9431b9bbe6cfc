/*
 * Creates a WindowInsetsAnimation from an inset type mask, an interpolator and a long duration,
 * passing the three values to the constructor in that order.
 */
package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/**
 * Factory for creating {@link WindowInsetsAnimation} instances.
 *
 * @see android.view.WindowInsetsAnimation
 */
public final class WindowInsetsAnimationFactory {
  public static WindowInsetsAnimation create(int typeMask, Interpolator interpolator, long duration) {
    return new WindowInsetsAnimation(typeMask, interpolator, duration);
  }
}
