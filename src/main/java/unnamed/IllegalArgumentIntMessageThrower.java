package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a formatted message.
 *
 * <p>Detected pattern:
 *     throw new IllegalArgumentException(new StringBuilder(errorMessage).append(errorNumber).toString());
 */
public final class IllegalArgumentIntMessageThrower {
  public static void throwIllegalArgument(String errorMessage, int errorNumber) {
    // The number prints in decimal right after the message: "code " and 12 give "code 12".
    throw new IllegalArgumentException(new StringBuilder(errorMessage).append(errorNumber).toString());
  }
}
