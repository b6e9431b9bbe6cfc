/*
 * Throws IllegalArgumentException with value.toString() as its message; a null value throws
 * NullPointerException instead.
 */
package unnamed;

public final class ToStringArgumentKt {
   public static void throwIllegalArgumentFromObject(Object value) {
      String message = value.toString();
      throw new IllegalArgumentException(message);
   }
}
