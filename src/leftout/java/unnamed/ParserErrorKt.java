/*
 * Joins prefix with the int's decimal text and throws the result as a ParserException.
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;

public final class ParserErrorKt {
   public static void throwParserExceptionWithIndex(String prefix, int value) throws ParserException {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      // For example, prefix "index " with 3 yields the message "index 3".
      prefix = builder.toString();
      throw new ParserException(prefix);
   }
}
