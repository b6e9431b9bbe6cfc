/*
 * Throws IllegalStateException whose message is prefix followed directly by value's string form.
 */
package unnamed;

public final class IllegalStateWithValueKt {
   public static void throwIllegalStateWithValue(String prefix, Object value) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      prefix = builder.toString();
      throw new IllegalStateException(prefix);
   }
}
