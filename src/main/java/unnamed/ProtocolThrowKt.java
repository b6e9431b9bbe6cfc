/*
 * Throws java.net.ProtocolException with prefix followed by value's string form; it is a checked
 * exception, which the method declares.
 */
package unnamed;

import java.net.ProtocolException;

public final class ProtocolThrowKt {
   public static void throwProtocolException(String prefix, Object value) throws ProtocolException {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      prefix = builder.toString();
      throw new ProtocolException(prefix);
   }
}
