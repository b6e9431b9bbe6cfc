/*
 * Builds a message from prefix followed by the int in decimal, then throws it as a
 * ParserException.
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;

public final class ParserExceptionIndexKt {
   public static void throwParserExceptionWithIndex(String prefix, int value) throws ParserException {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      // For example, "bad value " with -2 gives "bad value -2".
      String message = builder.toString();
      throw new ParserException(message);
   }
}
