package unnamed;

import android.app.Notification;

/**
 * Factory for creating {@link Notification.ProgressStyle} instances.
 *
 * @see android.app.Notification.ProgressStyle
 */
public final class ProgressStyleFactory {
  public static Notification.ProgressStyle create() {
    // Returns a new style on each call. No instance is cached or reused.
    return new Notification.ProgressStyle();
  }
}
