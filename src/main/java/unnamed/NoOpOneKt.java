/*
 * Declares a static method with an empty body; calling it does nothing.
 */
package unnamed;

public final class NoOpOneKt {
   public static void doNothing() {
   }
}
