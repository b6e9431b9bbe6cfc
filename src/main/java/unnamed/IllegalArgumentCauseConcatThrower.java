package unnamed;

/**
 * Thrower that constructs an IllegalArgumentException with a string built from concatenating
 * a prefix message and two objects, together with a cause exception.
 *
 * <p>Logical pattern:
 *        StringBuilder sb = new StringBuilder(prefixStr);
 *        sb.append(proto);
 *        sb.append(messageWrapper);
 *        throw new IllegalArgumentException(sb.toString(), cause);
 */
public final class IllegalArgumentCauseConcatThrower {
  public static void throwIllegalArgument(String prefixStr, Object proto,
                                          Object messageWrapper, Throwable cause) {
    // Message parts join bare: "bad ", "p" and "m" give "bad pm". The cause stays attached for
    // getCause.
    throw new IllegalArgumentException(new StringBuilder(prefixStr)
        .append(proto)
        .append(messageWrapper)
        .toString(),
        cause);
  }
}
