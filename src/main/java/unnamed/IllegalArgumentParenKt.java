/*
 * Throws IllegalArgumentException with prefix, first, middle and last joined, followed by a
 * closing parenthesis.
 */
package unnamed;

public final class IllegalArgumentParenKt {
   public static void throwIllegalArgumentWithParen(String prefix, int first, Object middle, int last) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(middle);
      builder.append(last);
      // For example, "range(", 2, ",", 7 gives "range(2,7)".
      builder.append(')');
      String message = builder.toString();
      throw new IllegalArgumentException(message.toString());
   }
}
