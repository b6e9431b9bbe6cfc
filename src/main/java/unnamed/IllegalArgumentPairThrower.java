package unnamed;

/**
 * Thrower that constructs an IllegalArgumentException with a string built from concatenating
 * a message and the string representations of two objects, without a separator.
 *
 * <p>Logical pattern:
 *        StringBuilder sb = new StringBuilder(message);
 *        sb.append(firstObject);
 *        sb.append(secondObject);
 *        throw new IllegalArgumentException(sb.toString());
 */
public final class IllegalArgumentPairThrower {
  public static void throwIllegalArgument(String message, Object firstObject, Object secondObject) {
    // Parts are joined with no separator: "bad ", "a" and "b" give "bad ab". Null objects print as
    // "null".
    throw new IllegalArgumentException(
          new StringBuilder(message)
              .append(firstObject)
              .append(secondObject)
              .toString());
  }
}
