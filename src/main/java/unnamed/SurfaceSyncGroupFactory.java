package unnamed;

import android.window.SurfaceSyncGroup;

/**
 * Factory for creating {@link SurfaceSyncGroup} instances.
 *
 * @see android.window.SurfaceSyncGroup
 */
public final class SurfaceSyncGroupFactory {
  public static SurfaceSyncGroup create(String name) {
    // Creates a new group on each call. The name is passed through as given.
    return new SurfaceSyncGroup(name);
  }
}
