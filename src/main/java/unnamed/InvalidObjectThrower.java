package unnamed;

import java.io.InvalidObjectException;

/**
 * Thrower that throws InvalidObjectException with a formatted message.
 *
 * <p>Detected pattern:
 *      throw new InvalidObjectException(message + content);
 */
public final class InvalidObjectThrower {
  public static void throwInvalidObject(String message, int content) throws InvalidObjectException{
    // The checked exception is declared. The int follows the message: "v" and 3 give "v3".
    throw new InvalidObjectException(new StringBuilder(message).append(content).toString());
  }
}
