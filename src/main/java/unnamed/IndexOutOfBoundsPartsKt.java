/*
 * Throws IndexOutOfBoundsException whose message is first, second and third joined in order.
 */
package unnamed;

public final class IndexOutOfBoundsPartsKt {
   public static void throwIndexOutOfBoundsFromParts(int capacity, Object first, int second, Object third) {
      // capacity only presizes the builder and contributes no text to the message.
      StringBuilder builder = new StringBuilder(capacity);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      String message = builder.toString();
      throw new IndexOutOfBoundsException(message);
   }
}
