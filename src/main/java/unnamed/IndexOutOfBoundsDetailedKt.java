/*
 * Throws IndexOutOfBoundsException built from prefix and six parts that alternate between int and
 * object, appended in order without separators.
 */
package unnamed;

public final class IndexOutOfBoundsDetailedKt {
   public static void throwIndexOutOfBoundsDetailed(String prefix, int first, Object second, int third, Object fourth, int fifth, Object sixth) {
      StringBuilder builder = new StringBuilder(prefix);
      // For example, "from ", 2, " to ", 9, " size ", 5, "" gives "from 2 to 9 size 5".
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
      builder.append(fifth);
      builder.append(sixth);
      String message = builder.toString();
      throw new IndexOutOfBoundsException(message);
   }
}
