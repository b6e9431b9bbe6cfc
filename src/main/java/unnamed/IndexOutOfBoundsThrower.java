package unnamed;

/**
 * Thrower that appends an index to a builder and throws IndexOutOfBoundsException with its contents.
 *
 * <p>Function pattern:
 *     throw new IndexOutOfBoundsException(builder.toString());
 */
public final class IndexOutOfBoundsThrower {
  public static void throwIndexOutOfBounds(StringBuilder builder, int index) {
    // This changes the caller's builder: the index stays appended to it even after the exception
    // is thrown.
    builder.append(index);
    String errorMessage = builder.toString();
    throw new IndexOutOfBoundsException(errorMessage);
  }
}
