/*
 * Casts the value to MediaParser.InputReader; an object of the wrong type raises
 * ClassCastException.
 */
package unnamed;

import android.media.MediaParser;

public final class InputReaderCastKt {
   public static MediaParser.InputReader castToInputReader(Object value) {
      return (MediaParser.InputReader)value;
   }
}
