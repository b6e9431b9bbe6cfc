/*
 * Throws IllegalArgumentException whose message is prefix followed by value's string form;
 * UniqueSetKt uses it to report duplicates.
 */
package unnamed;

public final class IllegalArgumentWithValueKt {
   public static void throwIllegalArgumentWithValue(String prefix, Object value) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      prefix = builder.toString();
      throw new IllegalArgumentException(prefix);
   }
}
