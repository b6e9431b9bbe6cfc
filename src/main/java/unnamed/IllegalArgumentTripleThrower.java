package unnamed;

/**
 * Thrower that constructs an IllegalArgumentException with a string built from concatenating
 * the string representation of an object and of an integer, in a string builder created with
 * the given initial capacity.
 *
 * <p>Logical pattern:
 *      StringBuilder sb = new StringBuilder(capacity);
 *      sb.append(object);
 *      sb.append(integer);
 *      throw new IllegalArgumentException(sb.toString());
 */
public final class IllegalArgumentTripleThrower {
  /**
   * capacity only sizes the buffer: 16, "x=" and 4 give "x=4". A negative capacity throws
   * NegativeArraySizeException instead.
   */
  public static void throwIllegalArgument(int capacity, Object object, int integer) {
    // The first argument is the builder's initial capacity, not part of the message.
    throw new IllegalArgumentException(new StringBuilder(capacity)
        .append(object)
        .append(integer)
        .toString());
  }
}
