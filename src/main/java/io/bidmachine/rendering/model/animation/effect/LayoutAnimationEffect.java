/*
 * Represents a layout effect that is always persistent and reversible only when the flag is set.
 * It builds no animator and returns null, and it keeps the default no-op state hooks.
 */
package io.bidmachine.rendering.model.animation.effect;

import android.animation.Animator;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutAnimationEffect implements AnimationEffect {

    public final boolean persistent = true;

    public boolean reversible;

    @Override
    public boolean isReversible() {
        return reversible;
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    @Nullable
    @Override
    public Animator createAnimator(@NotNull View view, boolean show) {
        return null;
    }
}
