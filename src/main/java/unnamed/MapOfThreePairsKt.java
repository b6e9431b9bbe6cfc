/*
 * Pairs each key with the value after it as a SimpleEntry, hands the three entries in argument
 * order to UnmodifiableMapKt.toUnmodifiableMap, and returns what it builds.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public final class MapOfThreePairsKt {
   public static Map mapOfThreeEntries(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3) {
      return UnmodifiableMapKt.toUnmodifiableMap(new Map.Entry[]{new AbstractMap.SimpleEntry(key1, value1), new AbstractMap.SimpleEntry(key2, value2), new AbstractMap.SimpleEntry(key3, value3)});
   }
}
