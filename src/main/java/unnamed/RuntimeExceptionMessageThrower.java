package unnamed;

/**
 * Thrower that constructs a RuntimeException with a prefix string and a runtime element string.
 *
 * <p>Detected pattern:
 *     throw new RuntimeException(prefixStr + runtimeStr)
 */
public final class RuntimeExceptionMessageThrower {
  public static void throwRuntimeException(String prefixStr, Object runtimeStr) {
    // The prefix must be non-null. A null runtimeStr is appended as "null".
    throw new RuntimeException(new StringBuilder(prefixStr)
        .append(runtimeStr)
        .toString());
  }
}
