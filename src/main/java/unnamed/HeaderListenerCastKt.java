/*
 * Casts the value to ImageDecoder.OnHeaderDecodedListener; a non-matching object raises
 * ClassCastException, while null passes through.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class HeaderListenerCastKt {
   public static ImageDecoder.OnHeaderDecodedListener castToHeaderDecodedListener(Object value) {
      return (ImageDecoder.OnHeaderDecodedListener)value;
   }
}
