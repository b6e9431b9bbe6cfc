/*
 * Reads up to length bytes into buffer, starting at offset, through the InputReader and returns
 * the count that read reports.
 */
package unnamed;

import android.media.MediaParser;

public final class InputReaderReadKt {
   public static int readFromInputReader(MediaParser.InputReader reader, byte[] buffer, int offset, int length) {
      try {
         return reader.read(buffer, offset, length);
      } catch (Throwable e) {
         // An IOException from read passes through unchanged, and rethrow lets it escape without
         // being declared.
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
