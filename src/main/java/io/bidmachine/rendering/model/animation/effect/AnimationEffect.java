/*
 * Describes one animation effect on a view. An effect can set the view's starting state for a show
 * or a hide, build the animator, and save and restore view state. The three state hooks do nothing
 * unless an effect overrides them.
 */
package io.bidmachine.rendering.model.animation.effect;

import android.animation.Animator;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnimationEffect {

    boolean isPersistent();

    boolean isReversible();

    @Nullable Animator createAnimator(@NotNull View view, boolean show);

    default void setInitialState(@NotNull View view, boolean show) {
    }

    default void restoreState(@NotNull View view) {
    }

    default void saveState(@NotNull View view) {
    }
}
