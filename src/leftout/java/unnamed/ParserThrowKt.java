/*
 * Throws a ParserException that carries the given message unchanged, so the method never returns
 * normally.
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;

public final class ParserThrowKt {
   public static void throwParserException(String message) throws ParserException {
      throw new ParserException(message);
   }
}
