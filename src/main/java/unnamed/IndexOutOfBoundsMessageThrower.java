package unnamed;

/**
 * Thrower that throws IndexOutOfBoundsException with a given message.
 *
 * <p>Function pattern:
 *     throw new IndexOutOfBoundsException(errorMessage)
 */
public final class IndexOutOfBoundsMessageThrower {
  public static void throwIndexOutOfBounds(String errorMessage) {
    // Always throws. The message is used as given, null included.
    throw new IndexOutOfBoundsException(errorMessage);
  }
}
