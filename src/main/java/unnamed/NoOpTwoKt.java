/*
 * Contains a single static method whose empty body leaves all state unchanged.
 */
package unnamed;

public final class NoOpTwoKt {
   public static void doNothing() {
   }
}
