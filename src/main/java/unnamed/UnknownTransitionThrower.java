package unnamed;

/**
 * Thrower that throws IllegalArgumentException with a message of the form "from to target unknown".
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(input1 + " to " + input2 + " unknown");
 */
public final class UnknownTransitionThrower {
  public static void throwIllegalArgument(Object input1, Object input2) {
    // Null inputs print as "null". "a" and "b" give "a to b unknown".
    throw new IllegalArgumentException(
        input1 + " to " + input2 + " unknown");
  }
}
