package unnamed;

import java.io.EOFException;

/**
 * Thrower that throws an EOFException, without declaring it.
 *
 * <p>Function pattern:
 *     throw new EOFException(message + l + o).
 */
public final class EofExceptionThrower {
  public static void throwEofException(String message, long l, Object o) {
    // EOFException escapes undeclared through sneakyThrow. Parts join bare: "need ", 4 and "B"
    // give "need 4B".
    throw sneakyThrow(new EOFException(new StringBuilder(message).append(l).append(o).toString()));
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
