/*
 * Throws IllegalStateException with prefix followed by the long in decimal, which prints any
 * 64-bit value exactly.
 */
package unnamed;

public final class IllegalStateLongKt {
   public static void throwIllegalStateWithLong(String prefix, long value) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      String message = builder.toString();
      throw new IllegalStateException(message.toString());
   }
}
