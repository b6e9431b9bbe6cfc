/*
 * Throws IllegalStateException stating which subfield of source is present but null.
 */
package unnamed;

public final class SubfieldNullErrorKt {
   public static void throwSubfieldPresentButNull(int capacity, int subfield, Object source) {
      // capacity presizes the buffer only; for example, subfield 2 with source "x" gives "Source
      // subfield 2 is present but null: x".
      StringBuilder builder = new StringBuilder(capacity);
      builder.append((Object)"Source subfield ");
      builder.append(subfield);
      builder.append((Object)" is present but null: ");
      builder.append(source);
      String message = builder.toString();
      throw new IllegalStateException(message);
   }
}
