/*
 * Throws NoSuchElementException whose message is prefix, then first and second by their string
 * forms, with no separators.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class NoSuchElementValuesKt {
   public static void throwNoSuchElementWithValues(String prefix, Object first, Object second) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(second);
      prefix = builder.toString();
      throw new NoSuchElementException(prefix);
   }
}
