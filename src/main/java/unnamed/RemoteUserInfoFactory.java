/*
 * Builds a MediaSessionManager.RemoteUserInfo that identifies a remote caller by package name,
 * process id and user id, passed to the constructor in that order.
 */
package unnamed;

import android.media.session.MediaSessionManager;

/**
 * Factory for constructing MediaSessionManager.RemoteUserInfo objects.
 *
 * @see android.media.session.MediaSessionManager.RemoteUserInfo
 */
public final class RemoteUserInfoFactory {
  public static MediaSessionManager.RemoteUserInfo create(String packageName, int pid, int uid) {
    return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }
}
