/*
 * Wraps the given Slice in a new CreateEntry and returns it.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.CreateEntry;

public final class CreateEntryFactoryKt {
   public static CreateEntry newCreateEntry(Slice slice) {
      return new CreateEntry(slice);
   }
}
