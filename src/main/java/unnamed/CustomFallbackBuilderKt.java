/*
 * Starts a Typeface.CustomFallbackBuilder that is seeded with the given FontFamily.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.FontFamily;

public final class CustomFallbackBuilderKt {
   public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily family) {
      return new Typeface.CustomFallbackBuilder(family);
   }
}
