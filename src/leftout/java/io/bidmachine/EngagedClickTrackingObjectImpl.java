/*
 * Turns an engaged-click report into a protobuf context value and forwards it to the ad callback.
 * The value is sent as a one-entry map under the key "engaged_click_context".
 */
package io.bidmachine;

import com.explorestack.protobuf.Value;

import io.bidmachine.rendering.model.engagedclick.EngagedClickReport;
import io.bidmachine.rendering.model.engagedclick.EngagedClickTrackingObject;
import io.bidmachine.unified.UnifiedAdCallback;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class EngagedClickTrackingObjectImpl implements EngagedClickTrackingObject {
    @NotNull
    private final UnifiedAdCallback unifiedAdCallback;

    public EngagedClickTrackingObjectImpl(@NotNull UnifiedAdCallback unifiedAdCallback) {
        this.unifiedAdCallback = unifiedAdCallback;
    }

    @Override
    public void reportEngagedClick(@NotNull EngagedClickReport report) {
        Value contextValue = EngagedClickTrackingObjectImplKt.toContextValue(report);
        // A null value means the conversion failed, and the report is then dropped without calling
        // the callback.
        if (contextValue == null) {
            return;
        }
        unifiedAdCallback.onEngagedClick(MapsKt.mapOf(TuplesKt.to("engaged_click_context", contextValue)));
    }
}
