package unnamed;

/**
 * Thrower that throws IllegalArgumentException with field name and cause.
 *
 * <p>Function pattern:
 *     throw new IllegalArgumentException(new StringBuilder(fieldNamePrefix)
 *         .append(fieldName)
 *         .toString(),
 *         cause);
 */
public final class IllegalArgumentCauseThrower {
  public static void throwIllegalArgument(String fieldNamePrefix, Object fieldName, Throwable cause) {
    // The cause is attached, so the original stack trace prints as "Caused by" below this one.
    throw new IllegalArgumentException(new StringBuilder(fieldNamePrefix)
            .append(fieldName)
            .toString(),
            cause);
  }
}
