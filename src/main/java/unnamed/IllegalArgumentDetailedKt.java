/*
 * Concatenates prefix with three values, each by its string form and with no separators, then
 * throws IllegalArgumentException.
 */
package unnamed;

public final class IllegalArgumentDetailedKt {
   public static void throwIllegalArgumentDetailed(String prefix, Object first, Object second, Object third) {
      StringBuilder builder = new StringBuilder(prefix);
      // A null part appears in the message as "null".
      builder.append(first);
      builder.append(second);
      builder.append(third);
      prefix = builder.toString();
      throw new IllegalArgumentException(prefix);
   }
}
