package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a message composed of a literal string, followed by a float value, and then another object.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder(prefix)
 *             .append(floatValue)
 *             .append(object)
 *             .toString());
 */
public final class FloatConcatIllegalArgumentThrower {
  public static void throwIllegalArgument(String prefix, float floatValue, Object object) {
    // No separator between parts: "w=", 2.5f and "px" give "w=2.5px". A null object prints as
    // "null".
    throw new IllegalArgumentException(new StringBuilder(prefix)
        .append(floatValue)
        .append(object)
        .toString());
  }
}
