package unnamed;

/**
 * Thrower that constructs an IllegalStateException with a string and an object.
 *
 * <p>Function pattern:
 *   throw new IllegalStateException(new StringBuilder(prefix).append(obj).toString());
 */
public final class IllegalStateToStringThrower {

  public static void throwIllegalState(String prefix, Object obj) {
    // The prefix must be non-null. A null obj is appended as "null".
    throw new IllegalStateException(new StringBuilder(prefix).append(obj).toString().toString());
  }
}
