/*
 * Wraps the AccessibilityNodeInfo.SelectionPosition constructor that takes a view and a single
 * int, returning a new position object on each call.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Factory for creating {@link AccessibilityNodeInfo.SelectionPosition} instances.
 */
public final class SelectionPositionViewIntFactory {
  public static AccessibilityNodeInfo.SelectionPosition create(View mView, int codePointAt) {
    return new AccessibilityNodeInfo.SelectionPosition(mView, codePointAt);
  }
}
