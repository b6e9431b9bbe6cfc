/*
 * Appends the int's decimal text to prefix and throws the result as a
 * BaseEncoding.DecodingException.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

public final class DecodingExceptionKt {
   public static void throwDecodingException(String prefix, int value) throws BaseEncoding.DecodingException {
      StringBuilder builder = new StringBuilder(prefix);
      // For example, prefix "bad char " with 7 gives the message "bad char 7".
      builder.append(value);
      prefix = builder.toString();
      throw new BaseEncoding.DecodingException(prefix);
   }
}
