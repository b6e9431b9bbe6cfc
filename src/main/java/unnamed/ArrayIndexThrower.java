package unnamed;

/**
 * Thrower that throws an ArrayIndexOutOfBoundsException with a formatted string.
 *
 * <p>Function pattern:
 *     throw new ArrayIndexOutOfBoundsException(
 *         "Failed writing " + (char) c + " at index " + admmecCode);
 */
public final class ArrayIndexThrower {
  public static void throwArrayIndexOutOfBounds(int c, long admmecCode) {
    // The int is narrowed to char, keeping its low 16 bits: 65 prints as A.
    throw new ArrayIndexOutOfBoundsException("Failed writing " + (char)c + " at index " + admmecCode);
  }
}
