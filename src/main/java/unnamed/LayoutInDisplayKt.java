/*
 * Stores the given cutout mode in the layoutInDisplayCutoutMode field of params, changing that
 * object in place.
 */
package unnamed;

import android.view.WindowManager;

public final class LayoutInDisplayKt {
   public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
      params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
   }
}
