/*
 * Throws IllegalStateException that wraps cause, whose toString becomes the message.
 */
package unnamed;

public final class IllegalStateCauseKt {
   public static void throwIllegalStateWithCause(Throwable cause) {
      throw new IllegalStateException(cause);
   }
}
