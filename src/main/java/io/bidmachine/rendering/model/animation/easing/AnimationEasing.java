/*
 * Defines an easing as a source of an Android TimeInterpolator.
 */
package io.bidmachine.rendering.model.animation.easing;

import android.animation.TimeInterpolator;

import org.jetbrains.annotations.NotNull;

public interface AnimationEasing {

    @NotNull
    TimeInterpolator createInterpolator();
}
