/*
 * Formats the message with String.format and args, then throws ArrayIndexOutOfBoundsException; a
 * bad format string throws a formatting exception instead.
 */
package unnamed;

public final class FormattedIndexErrorKt {
   public static void throwFormattedArrayIndex(String format, Object[] args) {
      format = String.format(format, args);
      throw new ArrayIndexOutOfBoundsException(format);
   }
}
