package unnamed;

import android.app.slice.Slice;
import android.service.credentials.RemoteEntry;

/**
 * Factory for creating {@link RemoteEntry} instances from a slice.
 *
 * @see android.service.credentials.RemoteEntry
 */
public final class RemoteEntryFactory {
  public static RemoteEntry create(Slice slice) {
    // Wraps the given slice in a new entry on each call.
    return new RemoteEntry(slice);
  }
}
