/*
 * Slides a view along one axis, relative to the translations captured by saveState; both stay 0
 * until saveState runs. For a show, setInitialState moves the view to the side it comes from, and
 * createAnimator brings it back to the saved offset. For a hide, createAnimator carries the view
 * on in the same direction off the far side, and restoreState resets only the axis that moved.
 * Each distance is the view's own size or, with a Screen base, is measured from the view's
 * position on screen.
 */
package io.bidmachine.rendering.model.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import io.bidmachine.rendering.utils.UiUtilsKt;
import io.bidmachine.util.ViewUtilsKt;

import org.jetbrains.annotations.NotNull;
import kotlin.NoWhenBranchMatchedException;


public final class SlideAnimationEffect implements AnimationEffect {

    @NotNull
    public final AnimationDirection direction;

    @NotNull
    public final AnimationBase base;

    /**
     * Captured translations; every offset in this class is added to them.
     */
    public float savedTranslationX;

    public float savedTranslationY;

    public SlideAnimationEffect(@NotNull AnimationDirection direction, @NotNull AnimationBase base) {
        this.direction = direction;
        this.base = base;
    }

    public final boolean reversible = true;

    @Override
    public boolean isReversible() {
        return reversible;
    }

    public final boolean persistent = true;

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    @Override
    public void setInitialState(@NotNull View view, boolean show) {
        // A show starts on the side the view arrives from: Left starts one width distance to the
        // right so it enters moving left, and Down starts above. A hide leaves the view at its
        // saved translation.
        switch (direction) {
            case Left:
                view.setTranslationX(savedTranslationX + (show
                        ? getWidthDistance(view)
                        : 0));
                break;
            case Right:
                view.setTranslationX(savedTranslationX + (show
                        ? getNegativeWidthDistance(view)
                        : 0));
                break;
            case Up:
                view.setTranslationY(savedTranslationY + (show
                        ? getHeightDistance(view)
                        : 0));
                break;
            case Down:
                view.setTranslationY(savedTranslationY + (show
                        ? getNegativeHeightDistance(view)
                        : 0));
                break;
        }
    }

    @NotNull
    @Override
    public ObjectAnimator createAnimator(@NotNull View view, boolean show) {
        // Example, Left, width 200, saved X 0, View base: a show animates from 200 to 0, and a
        // hide animates from the current X to -200, leaving to the left.
        switch (direction) {
            case Left:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, savedTranslationX + (show
                        ? 0
                        : getNegativeWidthDistance(view)));
            case Right:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, savedTranslationX + (show
                        ? 0
                        : getWidthDistance(view)));
            case Up:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, savedTranslationY + (show
                        ? 0
                        : getNegativeHeightDistance(view)));
            case Down:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, savedTranslationY + (show
                        ? 0
                        : getHeightDistance(view)));
        }
        // Reached only for an enum value that no case handles.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void restoreState(@NotNull View view) {
        // Only this direction's axis is reset; the other axis keeps its current translation.
        switch (direction) {
            case Left:
            case Right:
                view.setTranslationX(savedTranslationX);
                break;
            case Up:
            case Down:
                view.setTranslationY(savedTranslationY);
                break;
        }
    }

    @Override
    public void saveState(@NotNull View view) {
        savedTranslationX = view.getTranslationX();
        savedTranslationY = view.getTranslationY();
    }

    /**
     * With a Screen base and a screen view found, the distance runs from the view's screen left
     * edge to the screen view's width. For example, 1080 - 300 = 780 pushes the view's left edge
     * to the right boundary. Otherwise it falls back to the view's width.
     */
    public final float getWidthDistance(View view) {
        if (base == AnimationBase.Screen) {
            View screenView = UiUtilsKt.getScreenView(view);
            if (screenView != null) {
                return screenView.getWidth() - ViewUtilsKt.getScreenRect(view).left;
            }
        }
        return view.getWidth();
    }

    /**
     * Same as the width distance but vertical: screen view height minus the view's screen top, or
     * the view's height as a fallback.
     */
    public final float getHeightDistance(View view) {
        if (base == AnimationBase.Screen) {
            View screenView = UiUtilsKt.getScreenView(view);
            if (screenView != null) {
                return screenView.getHeight() - ViewUtilsKt.getScreenRect(view).top;
            }
        }
        return view.getHeight();
    }

    /**
     * With a Screen base this does not look up the screen view. A view 200 wide at left 300 gives
     * -200 - 300 = -500, which puts the view's right edge at x = 0.
     */
    public final float getNegativeWidthDistance(View view) {
        if (base == AnimationBase.Screen) {
            return -view.getWidth() - ViewUtilsKt.getScreenRect(view).left;
        }
        return -(float) view.getWidth();
    }

    /**
     * Vertical counterpart: minus the height minus the screen top, which puts the view's bottom
     * edge at y = 0, or minus the height without a Screen base.
     */
    public final float getNegativeHeightDistance(View view) {
        if (base == AnimationBase.Screen) {
            return -view.getHeight() - ViewUtilsKt.getScreenRect(view).top;
        }
        return -(float) view.getHeight();
    }
}
