/*
 * Throws StringIndexOutOfBoundsException with prefix and index, so "index: " and 8 gives "index:
 * 8".
 */
package unnamed;

public final class StringIndexKt {
   public static void throwStringIndexOutOfBounds(String prefix, int index) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(index);
      prefix = builder.toString();
      throw new StringIndexOutOfBoundsException(prefix);
   }
}
