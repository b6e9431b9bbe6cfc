/*
 * Creates an android.window.BackEvent from touch coordinates, progress, swipe edge and frame time
 * in a single static call.
 */
package unnamed;

import android.window.BackEvent;

/**
 * Factory for creating {@link BackEvent} instances.
 */
public final class BackEventFactory {
  public static BackEvent create(float touchX, float touchY, float progress,
      int swipeEdge, long frameTime) {
    return new BackEvent(touchX, touchY, progress, swipeEdge, frameTime);
  }
}
