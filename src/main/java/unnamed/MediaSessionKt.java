/*
 * Creates a MediaSession for the context under the given tag, passing the session info Bundle to
 * its constructor.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionKt {
   public static MediaSession newMediaSession(Context context, String tag, Bundle sessionInfo) {
      return new MediaSession(context, tag, sessionInfo);
   }
}
