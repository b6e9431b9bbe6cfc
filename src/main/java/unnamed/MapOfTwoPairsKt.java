/*
 * Builds two SimpleEntry pairs, key1 with value1 and key2 with value2, and returns the result of
 * UnmodifiableMapKt.toUnmodifiableMap for them.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public final class MapOfTwoPairsKt {
   public static Map mapOfTwoEntries(Object key1, Object value1, Object key2, Object value2) {
      return UnmodifiableMapKt.toUnmodifiableMap(new Map.Entry[]{new AbstractMap.SimpleEntry(key1, value1), new AbstractMap.SimpleEntry(key2, value2)});
   }
}
