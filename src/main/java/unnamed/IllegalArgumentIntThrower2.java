package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a formatted message.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(prefix + value);
 */
public final class IllegalArgumentIntThrower2 {
  public static void throwIllegalArgument(String prefix, int value) {
    // The int prints in decimal right after the prefix: "n=" and -2 give "n=-2".
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
  }
}
