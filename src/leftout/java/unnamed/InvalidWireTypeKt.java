/*
 * Throws a new zziht with a fixed invalid-wire-type message, so the method never returns.
 */
package unnamed;

import com.google.android.gms.internal.ads.zziht;

public final class InvalidWireTypeKt {
   public static void throwInvalidWireType() throws zziht {
      throw new zziht("Protocol message tag had invalid wire type.");
   }
}
