package unnamed;

/**
 * Thrower that throws NumberFormatException with a formatted message.
 *
 * <p>Function pattern:
 *     throw new NumberFormatException(message + value);
 */
public final class NumberFormatLongThrower {
  public static void throwNumberFormat(String message, long value) {
    // The long prints as signed decimal: "x" and -5 give "x-5".
    throw new NumberFormatException(new StringBuilder(message).append(value).toString());
  }
}
