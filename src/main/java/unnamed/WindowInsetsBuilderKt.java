/*
 * Returns a new, empty WindowInsets.Builder from its no-argument constructor.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsBuilderKt {
   public static WindowInsets.Builder newWindowInsetsBuilder() {
      return new WindowInsets.Builder();
   }
}
