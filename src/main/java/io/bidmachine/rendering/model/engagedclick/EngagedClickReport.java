/*
 * Holds one engaged click as a value that cannot change after construction: the action, the
 * creative profile and its source, two optional scores and the interaction length. All of them are
 * set once in the constructor and read through public fields or getters.
 */
package io.bidmachine.rendering.model.engagedclick;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Details of an engaged click event.
 */
public final class EngagedClickReport {
    public final EngagedClickAction action;
    public final CreativeProfile profile;
    public final ProfileSource source;
    /**
     * These are boxed Doubles so a missing score can be null; the getters return that null, and
     * toString prints it as the word null.
     */
    public final Double diffScore;
    public final Double ambientDiff;
    public final long interactionDurationMs;

    public EngagedClickReport(
            @NotNull EngagedClickAction action,
            @NotNull CreativeProfile profile,
            @NotNull ProfileSource source,
            @Nullable Double diffScore,
            @Nullable Double ambientDiff,
            long interactionDurationMs
    ) {
        // Values are stored as given with no checks, because the NotNull and Nullable marks are
        // only annotations; nothing here rejects a null enum or a negative duration.
        this.action = action;
        this.profile = profile;
        this.source = source;
        this.diffScore = diffScore;
        this.ambientDiff = ambientDiff;
        this.interactionDurationMs = interactionDurationMs;
    }

    @Nullable
    public final Double getAmbientDiff() {
        return this.ambientDiff;
    }

    @Nullable
    public final Double getDiffScore() {
        return this.diffScore;
    }

    @NotNull
    public final EngagedClickAction getAction() {
        return action;
    }

    public final long getInteractionDurationMs() {
        return interactionDurationMs;
    }

    @NotNull
    public final CreativeProfile getProfile() {
        return profile;
    }

    @NotNull
    public final ProfileSource getSource() {
        return source;
    }

    @Override
    @NotNull
    public String toString() {
        return "engagedClickAction - " + action +
                ", profile - " + profile +
                ", source - " + source +
                ", diffScore - " + diffScore +
                ", ambientDiff - " + ambientDiff +
                ", interactionDurationMs - " + interactionDurationMs;
    }
}
