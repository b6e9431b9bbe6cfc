package unnamed;

import java.io.EOFException;

/**
 * Thrower that throws java.io.EOFException with no message, without declaring it.
 *
 * <p>Function pattern:
 *     throw new EOFException().
 */
public final class EofExceptionNoMessageThrower {
  public static void throwEofException() {
    // Throws EOFException with a null message, undeclared. javac rejects catching it by name
    // around this call.
    throw sneakyThrow(new EOFException());
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
