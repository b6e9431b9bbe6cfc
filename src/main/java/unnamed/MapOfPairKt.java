/*
 * Wraps key and value in a SimpleEntry and passes a one-entry array to
 * UnmodifiableMapKt.toUnmodifiableMap, returning its map.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public final class MapOfPairKt {
   public static Map mapOfEntry(Object key, Object value) {
      return UnmodifiableMapKt.toUnmodifiableMap(new Map.Entry[]{new AbstractMap.SimpleEntry(key, value)});
   }
}
