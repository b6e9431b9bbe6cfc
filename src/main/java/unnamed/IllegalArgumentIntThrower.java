package unnamed;

/**
 * Thrower that throws an IllegalArgumentException with a concatenated string message.
 *
 * <p>Detected pattern:
 *   throw new IllegalArgumentException(
 *       new StringBuilder(prefixStr).append(intValue).append(category).toString());
 */
public final class IllegalArgumentIntThrower {
  public static void throwIllegalArgument(String prefixStr, int intValue, Object category) {
    // The int is appended in decimal with no separator: "id ", 7 and " bad" give "id 7 bad".
    throw new IllegalArgumentException(new StringBuilder(prefixStr)
        .append(intValue)
        .append(category).toString());
  }
}
