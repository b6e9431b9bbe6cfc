/*
 * Maps ease-in-out easing to an AccelerateDecelerateInterpolator, which speeds up and then slows
 * down, creating a new one on each call.
 */
package io.bidmachine.rendering.model.animation.easing;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import org.jetbrains.annotations.NotNull;

public final class EaseInOutAnimationEasing implements AnimationEasing {

    @NotNull
    @Override
    public TimeInterpolator createInterpolator() {
        return new AccelerateDecelerateInterpolator();
    }
}
