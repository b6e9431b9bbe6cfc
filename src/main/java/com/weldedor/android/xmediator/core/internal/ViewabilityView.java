/*
 * A FrameLayout that wraps an ad view and reports whether it can be seen. Lifecycle callbacks keep
 * attached and focus flags and push a Shown or Hidden state into a StateFlow, which observers read
 * through getBeingShownFlow. checkViewability runs on demand: it takes the first child of the
 * first child, fills visibleRect with its on-screen area, and derives an area threshold.
 * isObstructed then walks up the hierarchy looking for later siblings that cover too much of that
 * area. The Rects and obstruction info are member fields reused across calls, so visibleRect must
 * be filled before isObstructed reads it.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.math.MathKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.NoWhenBranchMatchedException;

public class ViewabilityView extends FrameLayout implements ViewableHolder {
    public boolean attachedToWindow;
    /**
     * The initial value is computed while attachedToWindow is still false, so the flow always
     * starts as Hidden.
     */
    public final MutableStateFlow<ViewShowState> visibilityState = StateFlowKt.MutableStateFlow(updateVisibility((String) null));
    /**
     * Starts true so that focus does not block Shown while the window-focus toggle is off, because
     * onWindowFocusChanged then returns before updating it.
     */
    public boolean hasWindowFocus = true;
    public final StateFlow<ViewShowState> beingShownFlow = FlowKt.asStateFlow(visibilityState);
    /**
     * Scratch rectangles: visibleRect holds the measured view's global visible area, tempRect each
     * sibling's area, and obstructionRect their intersection.
     */
    public final Rect visibleRect = new Rect();
    public final Rect tempRect = new Rect();
    public final Rect obstructionRect = new Rect();
    /**
     * Describes the last view found to obstruct. setObstructingViewInfo fills it and
     * getObstructingViewInfo exposes it.
     */
    public final ObstructingViewInfo obstructingViewInfo = new ObstructingViewInfo();

    public ViewabilityView(Context context) {
        super(context, null, 0);
    }

    /**
     * Static message builders, passed to the logger as lambdas or method references instead of
     * prebuilt strings.
     */
    public static final String attachedLogTag() {
        return "###onAttachedToWindow";
    }

    public static final String detachedLogTag() {
        return "###onDetachedFromWindow";
    }

    public static final String focusLogMessage(boolean hasFocus) {
        return "###onWindowFocusChanged hasFocus=" + hasFocus;
    }

    public static final String hierarchyLogTag() {
        return "###setOnHierarchyChangeListener";
    }

    /**
     * Checks the siblings drawn after child in its parent, then repeats the check for the parent
     * itself. The walk stops with false at the first parent that is not a ViewGroup.
     */
    public final boolean isObstructed(View child, long obstructionThresholdArea) {
        View view;
        ViewParent parent = child.getParent();
        ViewGroup viewGroup = null;
        if (parent instanceof View) {
            view = (View) parent;
        } else {
            view = null;
        }
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        }
        if (viewGroup != null) {
            ViewGroup viewGroup2 = viewGroup;
            // Only children at higher indexes are tested, since those are drawn over child within
            // the same parent.
            int index = viewGroup2.indexOfChild(child) + 1;
            int childCount = viewGroup2.getChildCount();
            if (index < childCount) {
                while (true) {
                    int i = index + 1;
                    View childAt = viewGroup2.getChildAt(index);
                    Rect rect = this.tempRect;
                    // A sibling counts as a possible cover only if it has a visible rect, passes
                    // the opacity test chosen by the toggles, and overlaps visibleRect.
                    // Restrictive mode needs it shown, with nonzero alpha and a background of
                    // nonzero alpha. Transparency-disabled mode only needs it shown. Otherwise it
                    // must be shown and report itself opaque.
                    if (childAt.getGlobalVisibleRect(rect) && (XMediatorToggles.INSTANCE.getViewabilityTransparencyRestrictiveEnabled$com_weldedor_android_xmediator_core() ? childAt.isShown() && childAt.getAlpha() > 0.0f && childAt.getBackground() != null && childAt.getBackground().getAlpha() > 0 : XMediatorToggles.INSTANCE.getViewabilityTransparencyDisabled$com_weldedor_android_xmediator_core() ? childAt.isShown() : childAt.isShown() && childAt.isOpaque()) && this.obstructionRect.setIntersect(this.visibleRect, rect)) {
                        Rect rect2 = this.visibleRect;
                        long size = ((long) rect2.width()) * rect2.height();
                        Rect rect3 = this.obstructionRect;
                        // Each sibling is tested alone, and overlaps are not summed. Example: a
                        // visible area of 300x250 = 75000 with threshold 37500, and a sibling
                        // covering 300x150 = 45000, leave 30000, below the threshold, so the view
                        // is obstructed. Products use long to avoid int overflow.
                        if (size - (((long) rect3.width()) * rect3.height()) < obstructionThresholdArea) {
                            setObstructingViewInfo(childAt);
                            return true;
                        }
                    }
                    if (i >= childCount) {
                        break;
                    }
                    index = i;
                }
            }
            // Recursing with the parent finds covers in ancestor containers too; every level
            // compares against the same visibleRect.
            return isObstructed(view, obstructionThresholdArea);
        }
        return false;
    }

    /**
     * Captures the covering view's class name, its parent's class name (or null without a parent),
     * and its content description as a string or null.
     */
    private final void setObstructingViewInfo(View view) {
        String simpleName;
        this.obstructingViewInfo.className = view.getClass().getName();
        ObstructingViewInfo obstructingViewInfo = this.obstructingViewInfo;
        ViewParent parent = view.getParent();
        if (parent == null) {
            simpleName = null;
        } else {
            simpleName = parent.getClass().getName();
        }
        obstructingViewInfo.parentClassName = simpleName;
        ObstructingViewInfo obstructingViewInfo2 = this.obstructingViewInfo;
        CharSequence contentDescription = view.getContentDescription();
        obstructingViewInfo2.contentDescription = contentDescription == null ? null : contentDescription.toString();
    }

    /**
     * Shown needs all three at once: attached, isShown true, and window focus; missing any one
     * gives Hidden. A null caller skips the debug log, which lets checkViewability check without
     * logging.
     */
    public final ViewShowState updateVisibility(String callerMethod) {
        boolean attached = this.attachedToWindow;
        boolean shown = isShown();
        boolean focused = this.hasWindowFocus;
        ViewShowState visibilityState = (!attached || !shown || !focused) ? ViewShowState.Hidden : ViewShowState.Shown;
        if (callerMethod != null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(ViewabilityLog.CATEGORY, () -> visibilityLogMessage(callerMethod, visibilityState, attached, shown, focused));
        }
        return visibilityState;
    }

    public static final String visibilityLogMessage(String caller, ViewShowState visibilityState, boolean isAttached, boolean shown, boolean hasWindowFocus) {
        return "View visibility called from " + caller + " is " + visibilityState + " (isAttached: " + isAttached + ", shown: " + shown + ", hasWindowFocus: " + hasWindowFocus + ')';
    }

    public static final String visibilityLogTag() {
        return "###onVisibilityChanged";
    }

    @Override // com.weldedor.android.xmediator.core.internal.ViewableHolder
    @NotNull
    public StateFlow<ViewShowState> getBeingShownFlow() {
        return this.beingShownFlow;
    }

    @NotNull
    public final ObstructingViewInfo getObstructingViewInfo() {
        return this.obstructingViewInfo;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        XMediatorLogger.INSTANCE.info_brL6HTI(ViewabilityLog.CATEGORY, ViewabilityView::attachedLogTag);
        // Each callback updates its flag before recomputing, so the new state reflects the event
        // just received.
        this.attachedToWindow = true;
        this.visibilityState.setValue(updateVisibility("onAttachedToWindow"));
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XMediatorLogger.INSTANCE.info_brL6HTI(ViewabilityLog.CATEGORY, ViewabilityView::detachedLogTag);
        this.attachedToWindow = false;
        this.visibilityState.setValue(updateVisibility("onDetachedFromWindow"));
    }

    @Override // android.view.View
    public final void onVisibilityChanged(@NotNull View changedView, int action) {
        super.onVisibilityChanged(changedView, action);
        XMediatorLogger.INSTANCE.info_brL6HTI(ViewabilityLog.CATEGORY, ViewabilityView::visibilityLogTag);
        // No flag is kept for visibility, because isShown is read fresh inside updateVisibility.
        this.visibilityState.setValue(updateVisibility("onVisibilityChanged"));
    }

    @Override // android.view.View
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // With the toggle off the event is ignored entirely, leaving hasWindowFocus at its last
        // value.
        if (!XMediatorToggles.INSTANCE.getViewabilityWindowFocusEnabled$com_weldedor_android_xmediator_core()) {
            return;
        }
        XMediatorLogger.INSTANCE.info_brL6HTI(ViewabilityLog.CATEGORY, () -> focusLogMessage(hasWindowFocus));
        this.hasWindowFocus = hasWindowFocus;
        this.visibilityState.setValue(updateVisibility("onWindowFocusChanged"));
    }

    @Override // android.view.ViewGroup
    public void setOnHierarchyChangeListener(@Nullable ViewGroup.OnHierarchyChangeListener listener) {
        super.setOnHierarchyChangeListener(listener);
        XMediatorLogger.INSTANCE.info_brL6HTI(ViewabilityLog.CATEGORY, ViewabilityView::hierarchyLogTag);
        // Setting a hierarchy listener also recomputes and publishes the state.
        this.visibilityState.setValue(updateVisibility("setOnHierarchyChangeListener"));
    }

    /**
     * Returns NotVisible when the view is Hidden or the measured view is missing, not visible or
     * detached. It returns Viewable when the obstruction toggle is on. Otherwise the result is
     * Obstructed or Viewable, based on visible area and covering siblings.
     */
    @Override // com.weldedor.android.xmediator.core.internal.ViewableHolder
    @NotNull
    public final ViewabilityResult checkViewability(@NotNull ViewabilityCheck check) {
        long thresholdArea;
        if (updateVisibility(null) == ViewShowState.Hidden) {
            return ViewabilityResult.NotVisible.INSTANCE;
        }
        // The measured view is the first child of this layout's first child. If the first child is
        // not a ViewGroup or has no children, the result is NotVisible.
        View childAt = getChildAt(0);
        ViewGroup viewGroup = null;
        if (childAt instanceof ViewGroup) {
            viewGroup = (ViewGroup) childAt;
        }
        View childAt2 = viewGroup != null ? viewGroup.getChildAt(0) : null;
        // Visibility 0 is View.VISIBLE.
        if (childAt2 != null && childAt2.getVisibility() == 0 && childAt2.getParent() != null) {
            if (XMediatorToggles.INSTANCE.getViewabilityObstructionDisabled$com_weldedor_android_xmediator_core()) {
                return ViewabilityResult.Viewable.INSTANCE;
            }
            // A false return means no part of the view is on screen, and this is reported as
            // Obstructed rather than NotVisible.
            if (!childAt2.getGlobalVisibleRect(this.visibleRect)) {
                return ViewabilityResult.Obstructed.INSTANCE;
            }
            // Example: an Area check with ratio 0.5 on a 320x50 view gives round(16000 * 0.5) =
            // 8000 pixels. A Fixed check uses its pixel count directly, and any other check type
            // throws.
            if (check instanceof ViewabilityCheck.Area) {
                thresholdArea = MathKt.roundToLong(((long) childAt2.getWidth()) * childAt2.getHeight() * ((ViewabilityCheck.Area) check).ratio);
            } else {
                if (!(check instanceof ViewabilityCheck.Fixed)) {
                    throw new NoWhenBranchMatchedException();
                }
                thresholdArea = ((ViewabilityCheck.Fixed) check).pixels;
            }
            Rect rect = this.visibleRect;
            // If clipping alone leaves less than the threshold, the result is Obstructed before
            // any sibling is checked.
            if (((long) rect.width()) * rect.height() < thresholdArea) {
                return ViewabilityResult.Obstructed.INSTANCE;
            }
            if (isObstructed(childAt2, thresholdArea)) {
                return ViewabilityResult.Obstructed.INSTANCE;
            }
            return ViewabilityResult.Viewable.INSTANCE;
        }
        return ViewabilityResult.NotVisible.INSTANCE;
    }
}
