/*
 * Shuts an executor down and blocks until it terminates, but leaves the shared common pool
 * untouched. An executor that has already terminated is also skipped.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdownKt {
   public static void shutdownAndAwait(ExecutorService service) {
      if (service != ForkJoinPool.commonPool()) {
         boolean terminated = service.isTerminated();
         if (!terminated) {
            service.shutdown();
            boolean interrupted = false;

            while(!terminated) {
               try {
                  // Each pass waits up to one day, and the loop repeats until termination, so the
                  // total wait has no limit.
                  terminated = service.awaitTermination(1L, TimeUnit.DAYS);
               } catch (InterruptedException e) {
                  // On the first interrupt, force shutdown and keep waiting.
                  if (!interrupted) {
                     // Only the first interrupt triggers shutdownNow; later interrupts just
                     // continue the wait.
                     service.shutdownNow();
                     interrupted = true;
                  }
               }
            }

            if (interrupted) {
               // Restores the interrupt status that was caught above, so callers still see it.
               Thread.currentThread().interrupt();
            }
         }
      }
   }
}
