/*
 * Throws UnsupportedOperationException with no message or cause.
 */
package unnamed;

public final class UnsupportedOperationKt {
   public static void throwUnsupportedOperation() {
      throw new UnsupportedOperationException();
   }
}
