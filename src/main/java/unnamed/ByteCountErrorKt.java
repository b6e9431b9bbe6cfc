/*
 * Throws IllegalStateException that reports the written count and the allowed range, for example
 * "written: 9. Should be in 0..8".
 */
package unnamed;

public final class ByteCountErrorKt {
   public static void throwInvalidByteCount(int written, int max) {
      String message = "Invalid number of bytes written: " + written + ". Should be in 0.." + max;
      throw new IllegalStateException(message.toString());
   }
}
