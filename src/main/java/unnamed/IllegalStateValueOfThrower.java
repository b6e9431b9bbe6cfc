package unnamed;

/**
 * Thrower that throws IllegalStateException with the message of the input object's string value.
 *
 * <p>Detected pattern:
 *      throw new IllegalStateException(String.valueOf(event));
 */
public final class IllegalStateValueOfThrower {
  public static void throwIllegalState(Object event) {
    // String.valueOf turns null into the message "null" rather than failing.
    throw new IllegalStateException(String.valueOf(event));
  }
}
