/*
 * Maps ease-out easing to a default DecelerateInterpolator, which starts fast and slows toward the
 * end, creating a new one on each call.
 */
package io.bidmachine.rendering.model.animation.easing;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

import org.jetbrains.annotations.NotNull;

public final class EaseOutAnimationEasing implements AnimationEasing {

    @NotNull
    @Override
    public TimeInterpolator createInterpolator() {
        return new DecelerateInterpolator();
    }
}
