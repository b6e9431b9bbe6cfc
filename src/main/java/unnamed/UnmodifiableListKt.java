/*
 * Copies an array, in order, into a new ArrayList sized to the array and returns an unmodifiable
 * view of that copy, so later changes to the array do not reach it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableListKt {
   public static List toUnmodifiableList(Object[] elements) {
      ArrayList list = new ArrayList(elements.length);
      int count = elements.length;

      for(int index = 0; index < count; ++index) {
         Object element = elements[index];
         // Any null element stops the copy with NullPointerException.
         Objects.requireNonNull(element);
         list.add(element);
      }

      return Collections.unmodifiableList(list);
   }
}
