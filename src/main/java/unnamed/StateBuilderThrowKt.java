/*
 * Appends three values to the caller's StringBuilder, changing it in place, and throws its whole
 * text as IllegalStateException.
 */
package unnamed;

public final class StateBuilderThrowKt {
   public static void throwIllegalStateFromBuilder(StringBuilder builder, Object first, Object second, Object third) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
      String message = builder.toString();
      throw new IllegalStateException(message);
   }
}
