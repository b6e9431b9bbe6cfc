package unnamed;

/**
 * Thrower that throws an IllegalArgumentException with the string value of the given object.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(String.valueOf(alloc));
 */
public final class IllegalArgumentValueOfThrower {
  public static void throwIllegalArgument(Object alloc) {
    // String.valueOf turns a null argument into the message "null".
    throw new IllegalArgumentException(String.valueOf(alloc));
  }
}
