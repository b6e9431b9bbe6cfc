package unnamed;

/**
 * Thrower that throws the protobuf exception of the inneractive SDK, without declaring it.
 */
public final class ProtoExceptionThrower {
  public static void throwProtoException(String msg) {
    // Throws n1 through sneakyThrow, so no throws clause is needed here, whatever n1's type is.
    throw sneakyThrow(new com.fyber.inneractive.sdk.protobuf.n1(msg));
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
