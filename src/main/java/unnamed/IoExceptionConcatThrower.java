package unnamed;

import java.io.IOException;

/**
 * Thrower that throws IO Exception with a concatenated string.
 *
 * <p>Function pattern:
 *     throw new IOException(prefix + content);
 */
public final class IoExceptionConcatThrower {
  public static void throwIoException(Object prefix, Object content) throws IOException {
    // The leading "" makes + a string concatenation, so a null prefix gives "null".
    throw new IOException("" + prefix + content);
  }
}
