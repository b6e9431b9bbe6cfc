/*
 * Throws IllegalArgumentException with prefix, first, middle and last concatenated in that order,
 * with no separators added.
 */
package unnamed;

public final class ArgumentFailuresKt {
   public static void throwIllegalArgument(String prefix, int first, Object middle, int last) {
      StringBuilder builder = new StringBuilder(prefix);
      // For example, "range " with 1, ".." and 5 gives "range 1..5".
      builder.append(first);
      builder.append(middle);
      builder.append(last);
      String message = builder.toString();
      throw new IllegalArgumentException(message);
   }
}
