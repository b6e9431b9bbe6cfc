package unnamed;

/**
 * Thrower that throws a NumberFormatException with a concatenated string message.
 *
 * Function pattern:
 * throw new NumberFormatException(prefix + content);
 */
public final class NumberFormatThrower {
  public static void throwNumberFormat(String prefix, Object content) {
    // NumberFormatException is an IllegalArgumentException, so a catch clause for either type
    // receives it.
    throw new NumberFormatException(new StringBuilder(prefix).append(content).toString());
  }
}
