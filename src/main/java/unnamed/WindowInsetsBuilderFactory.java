package unnamed;

import android.view.WindowInsets;

/**
 * Factory for creating {@link WindowInsets.Builder} instances.
 *
 * @see android.view.WindowInsets.Builder
 */
public final class WindowInsetsBuilderFactory {
  public static WindowInsets.Builder newBuilder(WindowInsets insets) {
    // Seeds the builder from the given insets. Each call returns a new builder.
    return new WindowInsets.Builder(insets);
  }
}
