package unnamed;

import androidx.constraintlayout.core.parser.CLElement;
import androidx.constraintlayout.core.parser.CLParsingException;

/**
 * Thrower that throws exception after concatenating a string and an integer to form a message.
 *
 * <p>Function pattern:
 *     String defaultMessage = prefixStr + costIndex;
 *     throw new CLParsingException(defaultMessage, clElement);
 */
public final class CLParsingExceptionThrower {

  public static void throwParsingException(String prefixStr, int costIndex, CLElement clElement)
      throws CLParsingException {
    // The checked exception is declared, and the element is passed along with the message: "cost "
    // and 3 give "cost 3".
    throw new CLParsingException(new StringBuilder(prefixStr)
        .append(costIndex)
        .toString(), clElement );
  }
}
