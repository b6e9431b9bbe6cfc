/*
 * Throws IllegalStateException that names the stream and the invalid result from its read(byte[])
 * call, split across two lines.
 */
package unnamed;

public final class InputStreamBuggyKt {
   public static void throwInvalidReadResult(Object stream, int result) {
      String message = stream + "#read(byte[]) returned invalid result: " + result + "\nThe InputStream implementation is buggy.";
      throw new IllegalStateException(message);
   }
}
