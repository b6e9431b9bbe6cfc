/*
 * Holds a single static method whose empty body does nothing.
 */
package unnamed;

public final class PlaceholderUtils {
    @FunctionMarker
    public static void doNothing() {
    }
}
