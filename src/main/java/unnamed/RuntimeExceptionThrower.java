package unnamed;

/**
 * Thrower that throws a RuntimeException with a given message.
 *
 * <p>Detected pattern:
 *     throw new RuntimeException(message);
 */
public final class RuntimeExceptionThrower {
  /**
   * Always throws. A null argument leaves the exception message null.
   */
  public static void throwRuntimeException(String unknownCause) {
    throw new RuntimeException(unknownCause);
  }
}
