/*
 * Throws NoSuchElementException with no message every time it is called.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class NoSuchElementThrowKt {
   public static void throwNoSuchElement() {
      throw new NoSuchElementException();
   }
}
