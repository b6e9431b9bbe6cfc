package unnamed;

/**
 * Thrower that throws a IndexOutOfBoundsException whose message is built from four values
 * in a string builder created with the given initial capacity.
 *
 * <p>Logical pattern:
 *   throw new IndexOutOfBoundsException(
 *     new StringBuilder(capacity)
 *       .append(index)
 *       .append(offset)
 *       .append(length)
 *       .append(size)
 *       .toString());
 */
public final class IndexOutOfBoundsQuintThrower {

  /**
   * The message starts empty, and index, offset, length and size are joined bare: "i", 3, "/" and
   * 8 give "i3/8". A negative capacity throws NegativeArraySizeException instead.
   */
  public static void throwIndexOutOfBounds(int capacity, Object index, int offset, Object length, int size) {
    // The first argument is the builder's initial capacity, not part of the message.
    throw new IndexOutOfBoundsException(new StringBuilder(capacity)
        .append(index)
        .append(offset)
        .append(length)
        .append(size)
        .toString());
  }
}
