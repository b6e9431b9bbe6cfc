/*
 * Fades a view between fully transparent and a remembered alpha. saveState records the current
 * alpha, and setInitialState starts a show at 0 or a hide at that alpha. createAnimator animates
 * toward that alpha or toward 0, and restoreState puts the saved alpha back.
 */
package io.bidmachine.rendering.model.animation.effect;

import android.animation.ObjectAnimator;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class FadeAnimationEffect implements AnimationEffect {

    public boolean enabled;

    public final boolean reversible = true;

    public float alpha = 1;

    @Override
    public boolean isReversible() {
        return reversible;
    }

    @Override
    public boolean isPersistent() {
        // Persistence follows the enabled flag, which starts out false.
        return enabled;
    }

    @Override
    public void setInitialState(@NotNull View view, boolean show) {
        view.setAlpha(show ? 0 : alpha);
    }

    @NotNull
    @Override
    public ObjectAnimator createAnimator(@NotNull View view, boolean show) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, show ? alpha : 0);
    }

    @Override
    public void restoreState(@NotNull View view) {
        view.setAlpha(alpha);
    }

    @Override
    public void saveState(@NotNull View view) {
        alpha = view.getAlpha();
    }
}
