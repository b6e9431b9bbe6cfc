/*
 * Casts the int to a char before building the message, then throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class WriteFailureKt {
   public static void throwWriteFailed(int character, int index) {
      String message = "Failed writing " + (char)character + " at index " + index;
      throw new ArrayIndexOutOfBoundsException(message);
   }
}
