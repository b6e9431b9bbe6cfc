/*
 * Builds an unmodifiable map from entries, as UnmodifiableListKt does for lists: a null key or value
 * throws NullPointerException and a key given twice throws IllegalArgumentException.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UnmodifiableMapKt {
   public static Map toUnmodifiableMap(Map.Entry[] entries) {
      // Presized to the input length, so the map never grows while filling.
      HashMap map = new HashMap(entries.length);

      for(Map.Entry entry : entries) {
         Object key = Objects.requireNonNull(entry.getKey());
         Object value = Objects.requireNonNull(entry.getValue());
         if (map.put(key, value) != null) {
            throw new IllegalArgumentException("duplicate key: " + key);
         }
      }

      return Collections.unmodifiableMap(map);
   }
}
