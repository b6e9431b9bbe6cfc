package unnamed;

/**
 * Thrower that throws IllegalArgumentException with concatenated string repr of objects
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder()
 *         .append(errorMessage)
 *         .append(string)
 *         .toString())
 */
public final class ObjectConcatIllegalArgumentThrower {
  public static void throwIllegalArgument(Object errorMessage, Object string) {
    // An empty builder is used instead of a prefix builder, so a null errorMessage prints as
    // "null" rather than failing.
    throw new IllegalArgumentException(new StringBuilder()
        .append(errorMessage)
        .append(string)
        .toString());
  }
}
