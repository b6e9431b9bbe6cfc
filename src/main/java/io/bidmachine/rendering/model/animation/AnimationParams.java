/*
 * Holds one animation's timing together with the list of effects it applies.
 */
package io.bidmachine.rendering.model.animation;

import io.bidmachine.rendering.model.animation.effect.AnimationEffect;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnimationParams {

    @NotNull
    public final AnimationTiming timing;

    @NotNull
    public final List<AnimationEffect> effects;

    public AnimationParams(@NotNull AnimationTiming timing, @NotNull List<? extends AnimationEffect> effects) {
        this.timing = timing;
        // The cast is unchecked and keeps the caller's list object, so later changes to that list
        // show up through effects.
        this.effects = (List<AnimationEffect>) effects;
    }

    @NotNull
    public final List<AnimationEffect> getEffects() {
        return effects;
    }

    @NotNull
    public final AnimationTiming getTiming() {
        return timing;
    }
}
