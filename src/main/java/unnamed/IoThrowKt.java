/*
 * Throws IOException with prefix, the int in decimal and suffix's string form joined in that
 * order.
 */
package unnamed;

import java.io.IOException;

public final class IoThrowKt {
   public static void throwIoException(String prefix, int value, Object suffix) throws IOException {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      builder.append(suffix);
      prefix = builder.toString();
      throw new IOException(prefix);
   }
}
