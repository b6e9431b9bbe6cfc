/*
 * Describes one event task by type and target, with an optional value, animation parameters and
 * raw effect text; as a data class it compares by field values.
 */
package io.bidmachine.rendering.model

import io.bidmachine.rendering.model.animation.AnimationParams

data class EventTaskParams(
    val eventTaskType: EventTaskType,
    val target: String,
    val value: Any? = null,
    val animationParams: AnimationParams? = null,
    val animationEffectRaw: String? = null
)
