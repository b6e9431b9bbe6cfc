package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a formatted message.
 *
 * <p>Detected pattern:
 *     throw new IllegalArgumentException(
 *               new StringBuilder(prefix).append(code).append(hex).append(suffix).append((char) hexDigit).toString());
 */
public final class IllegalArgumentCharThrower {
  public static void throwIllegalArgument(String prefix, Object code, Object hex, Object suffix, int hexDigit) {
    // hexDigit is narrowed to a char, not printed as a number: 70 appends F, not 70.
    throw new IllegalArgumentException(
            new StringBuilder(prefix)
                    .append(code)
                    .append(hex)
                    .append(suffix)
                    .append((char) hexDigit)
                    .toString());
  }
}
