/*
 * Callback interface that hands an EngagedClickReport to whatever implements reportEngagedClick.
 */
package io.bidmachine.rendering.model.engagedclick;

import org.jetbrains.annotations.NotNull;

/**
 * Receives engaged click reports.
 */
public interface EngagedClickTrackingObject {
    void reportEngagedClick(@NotNull EngagedClickReport engagedClickReport);
}
