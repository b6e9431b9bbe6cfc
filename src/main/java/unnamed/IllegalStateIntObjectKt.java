/*
 * Throws IllegalStateException with prefix, then the int in decimal, then suffix's string form,
 * for example "got ", 3, " items".
 */
package unnamed;

public final class IllegalStateIntObjectKt {
   public static void throwIllegalStateWithIntAndObject(String prefix, int value, Object suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      builder.append(suffix);
      prefix = builder.toString();
      throw new IllegalStateException(prefix);
   }
}
