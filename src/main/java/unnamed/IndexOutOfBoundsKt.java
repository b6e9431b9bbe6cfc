/*
 * Throws IndexOutOfBoundsException with prefix, first, middle and last joined, so "index ", 4, "
 * size ", 3 gives "index 4 size 3".
 */
package unnamed;

public final class IndexOutOfBoundsKt {
   public static void throwIndexOutOfBounds(String prefix, int first, Object middle, int last) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(middle);
      builder.append(last);
      String message = builder.toString();
      throw new IndexOutOfBoundsException(message);
   }
}
