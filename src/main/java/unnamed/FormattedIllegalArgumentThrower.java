package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a formatted message.
 *
 * <p>Detected pattern:
 *     String.format(message, objects)
 */
public final class FormattedIllegalArgumentThrower {
  public static void throwFormatted(String message, Object[] args) {
    // A bad format throws IllegalFormatException from String.format instead; that is itself an
    // IllegalArgumentException.
    throw new IllegalArgumentException(String.format(message, args));
  }
}
