package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a concatenated string.
 *
 * <p>Detected pattern:
 *     throw new IllegalArgumentException(
 *      new StringBuilder(message)
 *        .append(number)
 *        .append(character)
 *        .append(value)
 *        .toString())
 */
public final class IllegalArgumentQuadThrower {
  public static void throwIllegalArgument(String message, long number,
      Object character, long value) {
    // Both longs print in decimal around the middle object: "r", 1, ".." and 9 give "r1..9".
    throw new IllegalArgumentException(new StringBuilder(message)
        .append(number)
        .append(character)
        .append(value)
        .toString());
  }
}
