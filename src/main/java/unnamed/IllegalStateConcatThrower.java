package unnamed;

/**
 * Thrower that throws IllegalStateException with a concatenation of three values.
 *
 * <p>Function pattern:
 *     throw new IllegalStateException(new StringBuilder(prefixStr)
 *       .append(annotation)
 *       .append(mediaFeatureBytes)
 *       .toString());
 */
public final class IllegalStateConcatThrower {
  public static void throwIllegalState(String prefixStr, Object annotation, Object mediaFeatureBytes) {
    // The three parts are joined without separators. The prefix must be non-null; the objects may
    // be null.
    throw new IllegalStateException(new StringBuilder(prefixStr)
            .append(annotation)
            .append(mediaFeatureBytes)
            .toString());
  }
}
