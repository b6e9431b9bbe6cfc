/*
 * Throws IllegalStateException whose message is four parts joined in order.
 */
package unnamed;

public final class IllegalStateDetailedKt {
   public static void throwIllegalStateDetailed(int capacity, Object first, Object second, Object third, Object fourth) {
      // capacity presizes the buffer only and contributes no text, so the message begins with
      // first.
      StringBuilder builder = new StringBuilder(capacity);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
      String message = builder.toString();
      throw new IllegalStateException(message);
   }
}
