/*
 * Throws a bare AssertionError that has no message or cause.
 */
package unnamed;

public final class AssertionThrowKt {
   public static void throwAssertionError() {
      throw new AssertionError();
   }
}
