/*
 * Throws IllegalStateException with the int's decimal text after prefix, so "count " and -1 gives
 * "count -1".
 */
package unnamed;

public final class IllegalStateIntKt {
   public static void throwIllegalStateWithInt(String prefix, int value) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      prefix = builder.toString();
      throw new IllegalStateException(prefix);
   }
}
