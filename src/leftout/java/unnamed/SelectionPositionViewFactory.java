/*
 * Wraps the AccessibilityNodeInfo.SelectionPosition constructor that takes a view plus start and
 * end values, passing the three arguments in the same order.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Factory for creating {@link AccessibilityNodeInfo.SelectionPosition} instances.
 */
public final class SelectionPositionViewFactory {
  public static AccessibilityNodeInfo.SelectionPosition create(View view, int start, int end) {
    return new AccessibilityNodeInfo.SelectionPosition(view, start, end);
  }
}
