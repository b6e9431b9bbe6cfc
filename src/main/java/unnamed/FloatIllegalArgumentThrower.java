package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a formatted error message.
 *
 * <p>Detected pattern:
 *         throw new IllegalArgumentException(
 *                 prefixStr + floatValue);
 */
public final class FloatIllegalArgumentThrower {
  public static void throwIllegalArgument(String prefixStr, float floatValue) {
    // The float is appended in its decimal form, so 0.1f gives "0.1" and NaN gives "NaN".
    throw new IllegalArgumentException(new StringBuilder(prefixStr).append(floatValue).toString());
  }
}
