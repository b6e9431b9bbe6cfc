/*
 * Wraps the element in a one-element array and returns UnmodifiableListKt's unmodifiable list; a
 * null element throws NullPointerException.
 */
package unnamed;

import java.util.List;

public final class ListOfKt {
   public static List singletonList(Object element) {
      return UnmodifiableListKt.toUnmodifiableList(new Object[]{element});
   }
}
