/*
 * Throws IllegalArgumentException with the index in decimal after prefix, so "bad index " and 5
 * gives "bad index 5".
 */
package unnamed;

public final class IndexedArgumentThrowKt {
   public static void throwWithIndex(String prefix, int index) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(index);
      String message = builder.toString();
      throw new IllegalArgumentException(message.toString());
   }
}
