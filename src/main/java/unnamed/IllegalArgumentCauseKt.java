/*
 * Throws IllegalArgumentException that wraps cause and takes the cause's toString as its message.
 */
package unnamed;

public final class IllegalArgumentCauseKt {
   public static void throwIllegalArgumentWithCause(Throwable cause) {
      throw new IllegalArgumentException(cause);
   }
}
