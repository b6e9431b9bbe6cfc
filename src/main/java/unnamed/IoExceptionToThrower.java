package unnamed;

import java.io.IOException;

/**
 * Thrower that throws IOException with a formatted string message.
 *
 * <p>Function pattern:
 *     throw new IOException(errorChain + errorNet + " to " + errorPeripheral);
 */
public final class IoExceptionToThrower {
  public static void throwIoException(String errorChain, Object errorNet, Object errorPeripheral) throws IOException {
    // Inserts " to " between the two objects: "copy ", "a" and "b" give "copy a to b".
    throw new IOException(new StringBuilder(errorChain)
      .append(errorNet)
      .append(" to ")
      .append(errorPeripheral)
      .toString());
  }
}
