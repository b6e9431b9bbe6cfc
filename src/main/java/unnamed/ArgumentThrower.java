/*
 * Always throws IllegalArgumentException with String.valueOf(value) as the message, so a null
 * value gives "null".
 */
package unnamed;

public final class ArgumentThrower {
    public static void throwIllegalArgument(Object value) {
        throw new IllegalArgumentException(String.valueOf(value));
    }
}
