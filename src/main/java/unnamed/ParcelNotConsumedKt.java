/*
 * Throws BadParcelableException stating the unread size of parcel data that was not fully
 * consumed.
 */
package unnamed;

import android.os.BadParcelableException;

public final class ParcelNotConsumedKt {
   public static void throwParcelNotConsumed(int unreadSize) {
      throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unreadSize);
   }
}
