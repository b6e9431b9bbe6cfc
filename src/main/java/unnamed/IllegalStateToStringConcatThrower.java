package unnamed;

/**
 * Thrower that throws IllegalStateException with a constructed string message.
 *
 * <p>Function pattern:
 *     throw new IllegalStateException(new StringBuilder(prefixMessage)
 *         .append(data)
 *         .append(postfixMessage)
 *         .toString());
 */
public final class IllegalStateToStringConcatThrower {
  public static void throwIllegalState(String prefixMessage, Object data, Object postfixMessage) {
    // Three parts join with no separator: "x ", "1" and "y" give "x 1y". The prefix must be
    // non-null.
    throw new IllegalStateException(new StringBuilder(prefixMessage)
        .append(data)
        .append(postfixMessage)
        .toString()
        .toString());
  }
}
