/*
 * Throws IOException whose message is prefix plus value's string form, keeping cause attached to
 * the exception.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionWithCauseKt {
   public static void throwIoExceptionWithCause(String prefix, Object value, Throwable cause) throws IOException {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      prefix = builder.toString();
      throw new IOException(prefix, cause);
   }
}
