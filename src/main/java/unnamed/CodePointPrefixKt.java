/*
 * Throws an EOFException whose message states that size is below required. prefix is appended
 * after "0x" exactly as given, not converted to hex.
 */
package unnamed;

import java.io.EOFException;

public final class CodePointPrefixKt {
   public static void throwCodePointSizeError(int required, long size, Object prefix) throws EOFException {
      String message = "size < " + required + ": " + size + " (to read code point prefixed 0x" + prefix + ")";
      throw new EOFException(message);
   }
}
