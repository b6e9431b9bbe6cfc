package unnamed;

import com.google.common.base.VerifyException;

/**
 * Thrower that throws VerifyException with a given message.
 *
 * <p>Detected pattern:
 *     throw new VerifyException(errorMessage);
 */
public final class VerifyExceptionThrower {
  /**
   * Always throws. VerifyException is unchecked, so callers need no throws clause.
   */
  public static void throwVerifyException(String errorMessage) {
    throw new VerifyException(errorMessage);
  }
}
