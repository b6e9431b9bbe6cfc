/*
 * Throws IllegalArgumentException for an empty range, naming maximum and then minimum in the
 * message.
 */
package unnamed;

public final class CoerceRangeErrorKt {
   public static void throwEmptyRange(int maximum, int minimum) {
      throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
   }
}
