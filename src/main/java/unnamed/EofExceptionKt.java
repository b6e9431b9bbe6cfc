/*
 * Builds a message from prefix and four parts and throws it as an EOFException, which escapes
 * undeclared through rethrow.
 */
package unnamed;

import java.io.EOFException;

public final class EofExceptionKt {
   public static void throwEofException(String prefix, long first, Object second, long third, Object fourth) {
      try {
         StringBuilder builder = new StringBuilder(prefix);
         builder.append(first);
         // Parts are appended with no separators, so "n=", 4, "/", 9, "!" gives "n=4/9!".
         builder.append(second);
         builder.append(third);
         builder.append(fourth);
         prefix = builder.toString();
         throw new EOFException(prefix);
      } catch (Throwable e) {
         // rethrow never returns; the throw only lets the method end without a return.
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
