/*
 * Throws RuntimeException that carries both the message and the wrapped cause.
 */
package unnamed;

public final class RuntimeWrapKt {
   public static void throwRuntimeWithCause(String message, Throwable cause) {
      throw new RuntimeException(message, cause);
   }
}
