/*
 * Throws IllegalStateException whose message is prefix, first and second concatenated, with any
 * null part shown as "null".
 */
package unnamed;

public final class IllegalStateTwoKt {
   public static void throwIllegalStateWithParts(String prefix, Object first, Object second) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(second);
      String message = builder.toString();
      throw new IllegalStateException(message);
   }
}
