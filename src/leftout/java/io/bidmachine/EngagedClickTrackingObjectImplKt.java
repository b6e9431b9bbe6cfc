/*
 * Builds the protobuf Struct sent with an engaged-click report and wraps it as a Value. Action,
 * creative profile and profile source are stored as strings, and the interaction duration as a
 * number. Diff score and ambient diff are added only when the report carries them.
 */
package io.bidmachine;

import com.explorestack.protobuf.Struct;
import com.explorestack.protobuf.Value;

import io.bidmachine.rendering.model.engagedclick.EngagedClickReport;
import io.bidmachine.utils.ProtoUtilsKt;

import org.jetbrains.annotations.NotNull;

public final class EngagedClickTrackingObjectImplKt {

    @NotNull
    private static final String KEY_ENGAGED_CLICK_CONTEXT = "engaged_click_context";
    @NotNull
    private static final String KEY_INTERACTION_DURATION_MS = "interaction_duration_ms";
    @NotNull
    private static final String KEY_ACTION = "action";
    @NotNull
    private static final String KEY_CREATIVE_PROFILE = "creative_profile";
    @NotNull
    private static final String KEY_PROFILE_SOURCE = "profile_source";
    @NotNull
    private static final String KEY_DIFF_SCORE = "diff_score";
    @NotNull
    private static final String KEY_AMBIENT_DIFF = "ambient_diff";

    /**
     * Returns null instead of throwing on any failure, including a null report or a null action,
     * profile or source. For example, a report with a null diff score and an ambient diff of 3
     * yields a struct without diff_score and with ambient_diff set to 3.0.
     */
    static final Value toContextValue(EngagedClickReport report) {
        try {
            Struct.Builder contextValue = Struct.newBuilder();
            Struct.Builder builder = ProtoUtilsKt.putString(contextValue, KEY_ACTION,
                    report.getAction().getValue());
            builder = ProtoUtilsKt.putString(builder, KEY_CREATIVE_PROFILE,
                    report.getProfile().getValue());
            builder = ProtoUtilsKt.putString(builder, KEY_PROFILE_SOURCE,
                    report.getSource().getValue());
            builder = ProtoUtilsKt.putNumber(builder, KEY_INTERACTION_DURATION_MS,
                    report.getInteractionDurationMs());
            // The optional scores are widened to double before they are stored as protobuf
            // numbers.
            Number diffScore = report.getDiffScore();
            if (diffScore != null) {
                ProtoUtilsKt.putNumber(builder, KEY_DIFF_SCORE, diffScore.doubleValue());
            }
            Number ambientDiff = report.getAmbientDiff();
            if (ambientDiff != null) {
                ProtoUtilsKt.putNumber(builder, KEY_AMBIENT_DIFF, ambientDiff.doubleValue());
            }
            return ProtoUtilsKt.toValue(builder);
        } catch (Throwable th) {
            return null;
        }
    }

}
