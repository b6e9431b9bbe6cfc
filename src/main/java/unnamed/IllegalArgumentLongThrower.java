package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a long argument.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder(prefixStr)
 *         .append(argLong)
 *         .append(suffixObj)
 *         .toString())
 */
public final class IllegalArgumentLongThrower {
  public static void throwIllegalArgument(String prefixStr, long argLong, Object suffixObj) {
    // No separators are added: "size ", 42 and "B" give "size 42B".
    throw new IllegalArgumentException(new StringBuilder(prefixStr)
        .append(argLong)
        .append(suffixObj)
        .toString());
  }
}
