package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a concatenated string message.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder(errorMessage)
 *         .append(intValue)
 *         .append(description)
 *         .toString());
 */
public final class IllegalArgumentIntConcatThrower {
  public static void throwIllegalArgument(String errorMessage, int intValue, Object description) {
    // The int sits between message and description with no spacing: "n=", 5 and "!" give "n=5!".
    throw new IllegalArgumentException(new StringBuilder(errorMessage)
      .append(intValue)
      .append(description)
      .toString());
  }
}
