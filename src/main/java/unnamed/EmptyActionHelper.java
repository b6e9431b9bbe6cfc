package unnamed;

/**
 * Helper that does nothing.
 *
 * <p>Detected pattern:
 *     {}
 */
public final class EmptyActionHelper {
  /**
   * Has no effect. Every call returns immediately without touching any state.
   */
  public static void doNothing() {};
}
