package unnamed;

/**
 * Helper that does nothing.
 *
 * <p>Detected pattern:
 *     {}
 */
public final class EmptyActionHelper3 {
  /**
   * Does nothing. Callers get no signal beyond a normal return.
   */
  public static void doNothing() {};
}
