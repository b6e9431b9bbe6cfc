/*
 * Creates a new MediaPlayer bound to the supplied Context; each call returns a separate player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Factory that create MediaPlayer objects.
 */
public final class MediaPlayerFactory {
  public static MediaPlayer create(Context device_or_user_context) {
    return new MediaPlayer(device_or_user_context);
  }
}
