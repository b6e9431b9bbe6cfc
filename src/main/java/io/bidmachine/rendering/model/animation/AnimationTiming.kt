/*
 * Pairs an easing curve with a duration to describe an animation's timing.
 */
package io.bidmachine.rendering.model.animation

import io.bidmachine.rendering.model.animation.easing.AnimationEasing
import kotlin.time.Duration

class AnimationTiming(
    val easing: AnimationEasing,
    val duration: Duration
)
