/*
 * Starts a FontFamily.Builder with the given Font as its first font.
 */
package unnamed;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public final class FontFamilyBuilderKt {
   public static FontFamily.Builder newFontFamilyBuilder(Font font) {
      return new FontFamily.Builder(font);
   }
}
