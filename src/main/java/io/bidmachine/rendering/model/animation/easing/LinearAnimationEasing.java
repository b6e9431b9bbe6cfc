/*
 * Maps linear easing to a LinearInterpolator, which keeps a constant rate, creating a new one on
 * each call.
 */
package io.bidmachine.rendering.model.animation.easing;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

import org.jetbrains.annotations.NotNull;

public final class LinearAnimationEasing implements AnimationEasing {

    @NotNull
    @Override
    public TimeInterpolator createInterpolator() {
        return new LinearInterpolator();
    }
}
