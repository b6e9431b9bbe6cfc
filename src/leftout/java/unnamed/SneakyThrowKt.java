/*
 * Raises a new r built from the message and passes it through rethrow, so no throws clause is
 * needed.
 */
package unnamed;

import com.fyber.inneractive.sdk.player.exoplayer2.r;

public final class SneakyThrowKt {
   public static void throwFyberException(String message) {
      try {
         throw new r(message);
      } catch (Throwable e) {
         // rethrow never returns, so the throw here only ends this path.
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
