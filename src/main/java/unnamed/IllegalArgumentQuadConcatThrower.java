package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a concatenated message from five parts.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder(prefix).append(codeKey).append(suffix1).append(suffix2).append(suffix3).toString());
 */
public final class IllegalArgumentQuadConcatThrower {
  public static void throwIllegalArgument(String prefix, Object codeKey, Object suffix1, Object suffix2, Object suffix3) {
    // Five parts join with no separator in argument order. Null objects print as "null"; a null
    // prefix throws NullPointerException.
    throw new IllegalArgumentException(new StringBuilder(prefix)
        .append(codeKey)
        .append(suffix1)
        .append(suffix2)
        .append(suffix3)
        .toString());
  }
}
