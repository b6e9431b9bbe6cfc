package unnamed;

/**
 * Thrower that throws a generic exception with a message, without declaring it.
 *
 * <p>Function pattern:
 *     throw new Exception(prefixStr).
 */
public final class GenericExceptionThrower {
  public static void throwException(String prefixStr) {
    // Throws a checked Exception undeclared. T is inferred as RuntimeException, so javac accepts
    // the call.
    throw sneakyThrow(new Exception(prefixStr));
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
