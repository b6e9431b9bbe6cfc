/*
 * Throws IllegalArgumentException with no message; the value argument is never read.
 */
package unnamed;

public final class IllegalArgumentNoMessageKt {
   public static void throwIllegalArgument(Object value) {
      throw new IllegalArgumentException();
   }
}
