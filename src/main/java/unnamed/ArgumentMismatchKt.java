/*
 * Concatenates first through fourth, in order, into the message of an IllegalArgumentException.
 */
package unnamed;

public final class ArgumentMismatchKt {
   public static void throwIllegalArgument(int capacity, Object first, int second, Object third, int fourth) {
      // capacity only presizes the buffer and adds no text, so the message starts with first.
      StringBuilder builder = new StringBuilder(capacity);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
      String message = builder.toString();
      throw new IllegalArgumentException(message);
   }
}
