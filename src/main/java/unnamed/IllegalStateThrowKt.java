/*
 * Throws IllegalStateException with the given message, which may be null.
 */
package unnamed;

public final class IllegalStateThrowKt {
   public static void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }
}
