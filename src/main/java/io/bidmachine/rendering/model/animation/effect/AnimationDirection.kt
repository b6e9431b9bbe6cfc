package io.bidmachine.rendering.model.animation.effect

import io.bidmachine.util.KeyHolder
import io.bidmachine.util.findByKey

/**
 * Defines the four animation directions, each tied to a lowercase key so that strings can be
 * mapped back to constants.
 */
enum class AnimationDirection(override val key: String) : KeyHolder {
    Left("left"),
    Right("right"),
    Up("up"),
    Down("down");

    /**
     * Kotlin callers may write AnimationDirection[key], and JvmStatic makes the lookup a static
     * method for Java.
     */
    companion object {
        @JvmStatic
        operator fun get(key: String?): AnimationDirection? {
            return values().findByKey(key)
        }
    }
}
