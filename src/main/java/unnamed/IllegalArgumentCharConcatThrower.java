package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a concatenated string message.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder(errorMessage)
 *         .append(key)
 *         .append((char) maxKey)
 *         .toString());
 */
public final class IllegalArgumentCharConcatThrower {
  public static void throwIllegalArgument(String errorMessage, Object key, int maxKey) {
    // maxKey is appended as a char, not a number: 90 appends Z, not 90.
    throw new IllegalArgumentException(new StringBuilder(errorMessage)
            .append(key)
            .append((char) maxKey)
            .toString());
  }
}
