/*
 * Throws IllegalStateException whose message is prefix plus three values, appended in order with
 * nothing between them.
 */
package unnamed;

public final class IllegalStateFromPartsKt {
   public static void throwIllegalStateFromParts(String prefix, Object first, Object second, Object third) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      prefix = builder.toString();
      throw new IllegalStateException(prefix);
   }
}
