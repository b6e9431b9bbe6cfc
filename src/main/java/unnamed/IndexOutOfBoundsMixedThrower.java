package unnamed;

/**
 * Thrower that throws an IndexOutOfBoundsException with a constructed message.
 *
 * <p>Logical pattern:
 *   throw new IndexOutOfBoundsException(
 *       prefix + chunkIndex + str + size + obj);
 */
public final class IndexOutOfBoundsMixedThrower {
  public static void throwIndexOutOfBounds(String prefix, int chunkIndex, Object str, int size, Object obj) {
    // The two ints print in decimal between the parts: "c", 2, "/", 5 and "" give "c2/5".
    throw new IndexOutOfBoundsException(new StringBuilder(prefix)
        .append(chunkIndex)
        .append(str)
        .append(size)
        .append(obj)
        .toString());
  }
}
