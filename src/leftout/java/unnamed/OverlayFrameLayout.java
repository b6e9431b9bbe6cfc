/*
 * Keeps two full-size children, an overlay layer and a content view, and sends every public
 * addView, removeAllViews and bringChildToFront call into the overlay layer. attachContent places
 * a supplied ViewGroup at index 0 of this layout and moves the overlay layer inside that group.
 * restoreOverlay removes the group again and returns the overlay layer to this layout. Internal
 * moves use super.addView and super.removeView, so they bypass the redirecting overrides.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Behaves like an overlay, but can switch content. */
public abstract class OverlayFrameLayout extends FrameLayout {

  @NonNull
  @LayerView
  public final FrameLayout overlayLayer;
  @NonNull
  public final OverlayContentView contentView;

  @Nullable
  @LayerView
  public View attachedView;

  public OverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public OverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // The layers are added through super, so the overrides below do not push them into the overlay
    // layer itself; the overlay goes in first and draws beneath the content view.
    super(context, attrs, defStyleAttr, defStyleRes);
    overlayLayer = new FrameLayout(context);
    contentView = new OverlayContentView(context);

    super.addView(overlayLayer, -1, new LayoutParams(-1, -1));
    super.addView(contentView, -1, new LayoutParams(-1, -1));
  }

  public void attachContent(@NonNull ViewGroup viewGroup) {

    ViewGroup.LayoutParams lp;
    // -1 is MATCH_PARENT for both width and height.
    lp = new ViewGroup.LayoutParams(-1, -1);
    // The overlay layer and the new group are detached from their current parents first, because a
    // view that still has a parent cannot be added again; any group attached earlier is then
    // removed.
    super.removeView(overlayLayer);
    ViewParents.detach(overlayLayer);
    ViewParents.detach(viewGroup);
    detachContent();

    // The group takes index 0, below contentView, and the overlay layer becomes the group's first
    // child.
    super.addView(viewGroup, 0, lp);
    viewGroup.addView(overlayLayer, 0, lp);
    attachedView = viewGroup;
  }

  public void restoreOverlay() {
    // Does nothing unless a group is attached; otherwise the overlay layer leaves the group and
    // goes back to index 0 of this layout.
    if (attachedView != null) {
      ViewParents.detach(overlayLayer);
      detachContent();
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
      super.addView(overlayLayer, 0, lp);
    }
  }

  @Override
  public void addView(View child) {
    // Only the overlay layer itself is added to this layout directly; any other child goes into
    // the overlay layer.
    if (child != overlayLayer) {
      overlayLayer.addView(child);
    } else {
      super.addView(child);
    }
  }

  @Override
  public void addView(View child, int index) {
    if (child != overlayLayer) {
      overlayLayer.addView(child, index);
    } else {
      super.addView(child, index);
    }
  }

  @Override
  public void addView(View child, int width, int height) {
    if (child != overlayLayer) {
      overlayLayer.addView(child, width, height);
    } else {
      super.addView(child, width, height);
    }
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    if (child != overlayLayer) {
      overlayLayer.addView(child, params);
    } else {
      super.addView(child, params);
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (child != overlayLayer) {
      overlayLayer.addView(child, index, params);
    } else {
      super.addView(child, index, params);
    }
  }


  @Override
  public void removeView(View view) {
    // Removing the attached group detaches it; any other view is removed only from the overlay
    // layer's children.
    if ((view == attachedView)) {
      detachContent();
    } else {
      overlayLayer.removeView(view);
    }
  }

  public void detachContent() {
    if (attachedView != null) {
      View view = attachedView;
      super.removeView(view);
      attachedView = null;
    }
  }

  @Override
  public void removeAllViews() {
    // Only the overlay layer's children are cleared; overlayLayer and contentView stay in place.
    overlayLayer.removeAllViews();
  }

  @Override
  public void bringChildToFront(View child) {
    // Reorders within the overlay layer, where all externally added children live.
    overlayLayer.bringChildToFront(child);
  }
}
