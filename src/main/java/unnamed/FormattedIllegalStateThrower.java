package unnamed;

/**
 * Thrower that throws IllegalStateException with a formatted message.
 *
 * <p>Detected pattern:
 *    throw new IllegalStateException(String.format(...));
 */
public final class FormattedIllegalStateThrower {
  public static void throwFormatted(String format, Object[] args) {
    // A malformed format or a missing argument throws IllegalFormatException from String.format
    // instead.
    throw new IllegalStateException(String.format(format, args));
  }
}
