package unnamed;

/**
 * Helper that does nothing.
 *
 * <p>Detected pattern:
 *    {}
 */
public final class NoOpHelper {
  /**
   * Has no side effects and returns immediately, however many times it is called.
   */
  public static void doNothing() {
    // There is no operation to perform in this method.
  };
}
