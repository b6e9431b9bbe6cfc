/*
 * Throws ArrayIndexOutOfBoundsException naming the character and index, so 65 and 3 give "Failed
 * writing A at index 3".
 */
package unnamed;

public final class WriteFailureAtIndexKt {
   public static void throwWriteFailedAtIndex(int character, int index) {
      String message = "Failed writing " + (char)character + " at index " + index;
      throw new ArrayIndexOutOfBoundsException(message);
   }
}
