/*
 * Holds an empty static method that returns immediately and has no effect.
 */
package unnamed;

public final class NoOpFourKt {
   public static void doNothing() {
   }
}
