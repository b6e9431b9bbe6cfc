package unnamed;

/**
 * Thrower that concatenates a string and long into one message.
 *
 * <p>Function pattern:
 *     final String msg = new StringBuilder(literal).append(lvalue).toString();
 *     throw new IllegalArgumentException(msg);
 */
public final class IllegalArgumentThrower {
  /**
   * Never returns normally. A null prefix throws NullPointerException from the StringBuilder
   * constructor instead.
   */
  public static void throwIllegalArgument(String lLiteralPart, long lvalue) {
    String msg = new StringBuilder(lLiteralPart).append(lvalue)
        .toString();
    throw new IllegalArgumentException(msg);
  }
}
