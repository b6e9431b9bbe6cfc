/*
 * Throws UnsupportedOperationException with the caller's message.
 */
package unnamed;

public final class UnsupportedMessageKt {
   public static void throwUnsupportedWithMessage(String message) {
      throw new UnsupportedOperationException(message);
   }
}
