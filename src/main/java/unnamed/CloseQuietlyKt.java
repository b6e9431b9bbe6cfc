/*
 * Releases a resource by choosing the release call that matches its runtime type. The checks run
 * in order, so the first matching type wins, and any other type ends in an
 * IllegalArgumentException.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public final class CloseQuietlyKt {
   public static void closeQuietly(Object resource) {
      try {
         if (resource instanceof AutoCloseable) {
            ((AutoCloseable)resource).close();
         } else if (resource instanceof ExecutorService) {
            // ExecutorShutdownKt waits until the executor terminates, but it does nothing for the
            // common pool.
            ExecutorShutdownKt.shutdownAndAwait((ExecutorService)resource);
         } else if (resource instanceof TypedArray) {
            ((TypedArray)resource).recycle();
         } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)resource).release();
         } else if (resource instanceof MediaDrm) {
            ((MediaDrm)resource).release();
         } else {
            // This branch also handles null, because instanceof is false for null; the call always
            // throws.
            IllegalArgumentNoMessageKt.throwIllegalArgument(resource);
         }
      } catch (Throwable e) {
         // Any failure, checked or unchecked, propagates unchanged instead of being wrapped.
         throw rethrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
