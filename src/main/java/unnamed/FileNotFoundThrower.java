package unnamed;

import java.io.FileNotFoundException;

/**
 * Thrower that throws FileNotFoundException with a concatenated string.
 *
 * <p>Function pattern:
 *     throw new FileNotFoundException(new StringBuilder(errorMessage)
 *         .append(fileName)
 *         .toString())
 */
public final class FileNotFoundThrower {
  public static void throwFileNotFound(String errorMessage, Object fileName) throws FileNotFoundException {
    // The checked exception is declared, so callers must catch or declare FileNotFoundException.
    // fileName may be null.
    throw new FileNotFoundException(new StringBuilder(errorMessage)
        .append(fileName)
        .toString());
  }
}
