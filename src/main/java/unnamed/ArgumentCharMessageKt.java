/*
 * Builds a message from prefix, value's string form and a trailing character, then throws it as
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentCharMessageKt {
   public static void throwIllegalArgumentWithChar(String prefix, Object value, int suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      // suffix is cast to char, so 93 appends ']' instead of "93".
      builder.append((char)suffix);
      prefix = builder.toString();
      throw new IllegalArgumentException(prefix);
   }
}
