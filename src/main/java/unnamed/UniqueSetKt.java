/*
 * Copies an array into a HashSet and returns an unmodifiable view of it, rejecting null and
 * repeated elements.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class UniqueSetKt {
   public static Set toUnmodifiableSet(Object[] elements) {
      HashSet set = new HashSet(elements.length);
      int count = elements.length;
      int index = 0;

      while(index < count) {
         Object element = elements[index];
         // A null element throws NullPointerException before it can enter the set.
         Objects.requireNonNull(element);
         // add returns false for a repeat, so [a, b, a] fails at index 2 with "duplicate element:
         // a".
         if (set.add(element)) {
            ++index;
         } else {
            IllegalArgumentWithValueKt.throwIllegalArgumentWithValue("duplicate element: ", element);
            return null;
         }
      }

      return Collections.unmodifiableSet(set);
   }
}
