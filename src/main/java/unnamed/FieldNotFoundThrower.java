package unnamed;

/**
 * Thrower that throws RuntimeException with a formatted string message.
 *
 * <p>Function pattern:
 *     throw new RuntimeException(format).
 */
public final class FieldNotFoundThrower {
  public static void throwFieldNotFound(Object field, Object destinationClass, Object allFields) {
    // String concatenation renders null arguments as "null", so the message is built even when
    // inputs are missing.
    String format = "Field " + field + " for " + destinationClass + " not found. "
            + "Known fields are " + allFields;
    throw new RuntimeException(format);
  }
}
