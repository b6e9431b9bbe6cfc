package unnamed;

import java.io.IOException;

/**
 * Thrower that throws IOException with a given message and cause, without declaring it.
 *
 * <p>Detected pattern:
 *     throw new IOException(errorMessage, cause);
 */
public final class IoExceptionThrower {
  public static void throwIoException(String prefixStr, Object suffixStr, Throwable cause) {
    // The IOException escapes undeclared, so callers cannot catch IOException by name; javac
    // reports it is never thrown.
    throw sneakyThrow(new IOException(new StringBuilder(prefixStr).append(suffixStr).toString(), cause));
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Never returns. The RuntimeException return type only lets callers write throw in front of
    // the call.
    throw (T) thrown;
  }
}
