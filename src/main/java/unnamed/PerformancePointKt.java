/*
 * Builds a video PerformancePoint from width, height and frame rate, passed straight to its
 * constructor.
 */
package unnamed;

import android.media.MediaCodecInfo;

public final class PerformancePointKt {
   public static MediaCodecInfo.VideoCapabilities.PerformancePoint newPerformancePoint(int width, int height, int frameRate) {
      return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
   }
}
