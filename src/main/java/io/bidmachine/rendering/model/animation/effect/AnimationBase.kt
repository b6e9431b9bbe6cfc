package io.bidmachine.rendering.model.animation.effect

import io.bidmachine.util.KeyHolder
import io.bidmachine.util.findByKey

/**
 * Names the two bases an animation can be relative to, each bound to a text key.
 */
enum class AnimationBase(override val key: String) : KeyHolder {
    Self("self"),
    Screen("screen");

    companion object {
        /**
         * The operator form allows AnimationBase["screen"] in Kotlin, and JvmStatic exposes it
         * statically to Java.
         */
        @JvmStatic
        operator fun get(key: String?): AnimationBase? {
            return values().findByKey(key)
        }
    }
}
