package unnamed;

/**
 * Thrower that throws IllegalStateException with a concatenated string including an int value.
 *
 * <p>Function pattern:
 *     throw new IllegalStateException(prefix + intValue + suffix + content);
 */
public final class IllegalStateIntThrower {
  public static void throwIllegalState(String prefix, int intValue, Object suffix, Object content) {
    // Order is prefix, int, suffix, content: "x", 3, "/" and 4 give "x3/4".
    throw new IllegalStateException(new StringBuilder(prefix)
        .append(intValue)
        .append(suffix)
        .append(content)
        .toString());
  }
}
