/*
 * Throws IllegalArgumentException whose message is prefix, then value's string form, then suffix
 * as a character.
 */
package unnamed;

public final class ArgumentCharErrorKt {
   public static void throwIllegalArgumentWithChar(String prefix, Object value, int suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      // The cast appends a single character, so 41 adds ')' rather than the digits "41".
      builder.append((char)suffix);
      prefix = builder.toString();
      throw new IllegalArgumentException(prefix);
   }
}
