/*
 * Maps ease-in easing to a default AccelerateInterpolator, which starts slowly and speeds up,
 * creating a new one on each call.
 */
package io.bidmachine.rendering.model.animation.easing;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;

import org.jetbrains.annotations.NotNull;

public final class EaseInAnimationEasing implements AnimationEasing {

    @NotNull
    @Override
    public TimeInterpolator createInterpolator() {
        return new AccelerateInterpolator();
    }
}
