/*
 * Throws IllegalArgumentException whose message is prefix, first, second and third, followed by
 * suffix cast to a character.
 */
package unnamed;

public final class IllegalArgumentCharPartsKt {
   public static void throwIllegalArgumentWithCharAndParts(String prefix, Object first, Object second, Object third, int suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      // The cast appends one character, so 93 adds ']' rather than the digits "93".
      builder.append((char)suffix);
      String message = builder.toString();
      throw new IllegalArgumentException(message.toString());
   }
}
