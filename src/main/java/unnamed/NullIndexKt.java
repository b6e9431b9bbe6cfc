/*
 * Throws NullPointerException with a message such as "at index 3" for index 3.
 */
package unnamed;

public final class NullIndexKt {
   public static void throwNullAtIndex(int index) {
      String message = "at index " + index;
      throw new NullPointerException(message);
   }
}
