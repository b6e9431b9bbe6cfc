package unnamed;

/**
 * Thrower class that throws IllegalStateException.
 *
 * <p>Detected pattern:
 *     throw new IllegalStateException(prefixStr + suffixObj + commandObj);
 */
public final class IllegalStateConcatThrower2 {
  public static void throwIllegalState(String prefixStr, Object suffixObj, Object commandObj) {
    // Parts join with no separator. A null prefix fails first with NullPointerException.
    throw new IllegalStateException(new StringBuilder(prefixStr).append(suffixObj).append(commandObj).toString());
  }
}
