package unnamed;

/**
 * Thrower that throws NumberFormatException with a concatenated string.
 *
 * <p>Function pattern:
 *     throw new NumberFormatException(prefix + param1 + param2)
 */
public final class NumberFormatConcatThrower {
  public static void throwNumberFormat(String prefix, Object param1, Object param2) {
    // Both objects are appended after the prefix with no separator. Nulls print as "null".
    throw new NumberFormatException(new StringBuilder(prefix)
        .append(param1)
        .append(param2)
        .toString());
  }
}
