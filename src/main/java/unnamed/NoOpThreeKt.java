/*
 * Provides an empty static method that returns at once without any side effect.
 */
package unnamed;

public final class NoOpThreeKt {
   public static void doNothing() {
   }
}
