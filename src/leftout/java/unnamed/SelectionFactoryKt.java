/*
 * Builds an accessibility Selection spanning the given start and end positions, passing both
 * straight to its constructor.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class SelectionFactoryKt {
   public static AccessibilityNodeInfo.Selection newSelection(AccessibilityNodeInfo.SelectionPosition start, AccessibilityNodeInfo.SelectionPosition end) {
      return new AccessibilityNodeInfo.Selection(start, end);
   }
}
