package unnamed;

/**
 * Thrower that throws UnsupportedOperationException with a formatted string message.
 *
 * <p>Detected pattern:
 *      throw new UnsupportedOperationException(message + fromType + "->" + toType + content);
 */
public final class UnsupportedOperationThrower {
  public static void throwUnsupportedOperation(String message, int fromType, int toType, Object content) {
    // The types print as decimals joined by "->": "no ", 1, 2 and "" give "no 1->2".
    throw new UnsupportedOperationException(new StringBuilder(message).append(fromType).append("->").append(toType).append(content).toString());
  }
}
