package unnamed;

/**
 * Helper that does nothing.
 *
 * <p>Detected pattern:
 *     {}
 */
public final class EmptyActionHelper2 {
  /**
   * Has no effect and keeps no state. Each call returns at once.
   */
  public static void doNothing() {};
}
