/*
 * Appends two values to the caller's StringBuilder and throws its whole text as an
 * IllegalArgumentException.
 */
package unnamed;

public final class IllegalArgumentFromBuilderKt {
   public static void throwIllegalArgumentFromBuilder(StringBuilder builder, Object first, Object second) {
      // The passed builder is changed in place.
      builder.append(first);
      builder.append(second);
      String message = builder.toString();
      throw new IllegalArgumentException(message);
   }
}
