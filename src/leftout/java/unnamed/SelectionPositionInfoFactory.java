/*
 * Wraps the AccessibilityNodeInfo.SelectionPosition constructor that takes a node and a position,
 * returning a new position object on each call.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Factory for creating {@link AccessibilityNodeInfo.SelectionPosition} instances.
 */
public final class SelectionPositionInfoFactory {
  public static AccessibilityNodeInfo.SelectionPosition create(AccessibilityNodeInfo info, int position) {
    return new AccessibilityNodeInfo.SelectionPosition(info, position);
  }
}
