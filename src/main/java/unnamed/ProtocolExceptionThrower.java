package unnamed;

import java.net.ProtocolException;

/**
 * Thrower that throws protocol exception with a message.
 *
 * <p>Detected pattern:
 *            throw new ProtocolException(message + charAt + "'");
 */
public final class ProtocolExceptionThrower {
  public static void throwProtocolException(String message, Object charAt)
          throws ProtocolException {
    // A closing quote is appended after the object: "bad '" and "x" give "bad 'x'".
    throw new ProtocolException(new StringBuilder(message)
        .append(charAt)
        .append('\'')
        .toString());
  }
}
