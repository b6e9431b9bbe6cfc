package unnamed;

/**
 * Thrower that throws IllegalStateException.
 *
 * <p>Detected pattern:
 *     throw new IllegalStateException("Top bit not zero: " + num);
 */
public final class TopBitThrower {

  public static void throwTopBitSet(long num) {
    // The long prints as signed decimal, so a set top bit shows as a negative number.
    throw new IllegalStateException("Top bit not zero: " + num);
  }
}
