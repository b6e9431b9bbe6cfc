package unnamed;

import kotlin.KotlinNothingValueException;

/**
 * Thrower that throws KotlinNothingValueException.
 *
 * <p>Detected pattern:
 *     throw new KotlinNothingValueException();
 */
public final class KotlinNothingThrower {
  /**
   * Always throws. KotlinNothingValueException is unchecked, so no throws clause is needed.
   */
  public static void throwNothingValue() { throw new KotlinNothingValueException(); }
}
