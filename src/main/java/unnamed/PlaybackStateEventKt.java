/*
 * Returns a new PlaybackStateEvent.Builder from its no-argument constructor, with nothing set.
 */
package unnamed;

import android.media.metrics.PlaybackStateEvent;

public final class PlaybackStateEventKt {
   public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
      return new PlaybackStateEvent.Builder();
   }
}
