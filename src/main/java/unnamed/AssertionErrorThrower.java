package unnamed;

/**
 * Thrower that throws AssertionError with a composed string of a prefix and an object.
 *
 * <p>Detected pattern:
 *  throw new AssertionError(new StringBuilder(prefix).append(value).toString());
 */
public final class AssertionErrorThrower {
  public static void throwAssertionError(String prefixStr, Object value) {
    // AssertionError is an Error, so catch (Exception) blocks do not catch it.
    throw new AssertionError(new StringBuilder(prefixStr).append(value).toString());
  }
}
