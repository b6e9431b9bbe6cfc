/*
 * Creates a GraphemeClusterSegmentFinder over the given text, measured with the given TextPaint,
 * through its public constructor, returning a new finder per call.
 */
package unnamed;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

/**
 * Factory for creating {@link GraphemeClusterSegmentFinder} instances.
 */
public final class GraphemeClusterSegmentFinderFactory {
    public static GraphemeClusterSegmentFinder create(CharSequence text, TextPaint paint) {
      return new GraphemeClusterSegmentFinder(text, paint);
    }
}
