package unnamed;

import android.text.SegmentFinder;

/**
 * Helper that casts an object to {@link SegmentFinder}.
 *
 * @see android.text.SegmentFinder
 */
public final class SegmentFinderCast {
  public static SegmentFinder cast(Object o) {
    // Other types throw ClassCastException. A null argument is returned unchanged.
    return (SegmentFinder) o;
  }
}
