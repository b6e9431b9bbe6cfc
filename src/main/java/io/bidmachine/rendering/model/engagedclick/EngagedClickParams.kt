/*
 * Groups engaged-click settings with a timestamp; the feature stays off unless enabled is passed.
 */
package io.bidmachine.rendering.model.engagedclick

class EngagedClickParams(
    val timestamp: Long,
    val visualConfig: VisualConfig?,
    val profileInfo: CreativeProfileInfo,
    val trackingObject: EngagedClickTrackingObject?,
    val enabled: Boolean = false
)
