package unnamed;

/**
 * Thrower that throws IllegalStateException with a stringbuilder.
 *
 * <p>Detected pattern:
 *      throw new IllegalStateException(
 *          new StringBuilder(prefix).append(...).append(...).append(...).append(...).toString());
 */
public final class IllegalStateQuadThrower {
  public static void throwIllegalState(String prefix, Object firstValue, Object secondValue,
      Object thirdValue, Object fourthValue) {
    // Appends the four parts in argument order with no separators. Any null part prints as "null".
    StringBuilder sb = new StringBuilder(prefix)
        .append(firstValue)
        .append(secondValue)
        .append(thirdValue)
        .append(fourthValue);
    throw new IllegalStateException(sb.toString());
  }
}
