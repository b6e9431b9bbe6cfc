/*
 * Holds immutable IAF rule lists for three ad formats, interstitial, rewarded and app open, and
 * any of the lists may be null. Each rule is a RuleConfig with a sequence, a minimum value ratio
 * and a requireTargetValue flag. Both classes only store these values and render them as text;
 * nothing here evaluates a rule.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * IAF rule configuration per ad format.
 */
public final class IafConfig {

    @Nullable
    public final List<RuleConfig> interstitial;

    @Nullable
    public final List<RuleConfig> rewarded;

    @Nullable
    public final List<RuleConfig> appOpen;

    /**
     * The raw ArrayLists are stored by reference, not copied, so a caller that later changes a
     * list changes what these fields show.
     */
    public IafConfig(@Nullable ArrayList interstitial, @Nullable ArrayList rewarded, @Nullable ArrayList appOpen) {
        this.interstitial = interstitial;
        this.rewarded = rewarded;
        this.appOpen = appOpen;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IAFConfig(interstitial=");
        sb.append(interstitial);
        sb.append(", rewarded=");
        sb.append(rewarded);
        sb.append(", appOpen=");
        // The prefix reads IAFConfig rather than the class name.
        return sb.append(appOpen).append(')').toString();
    }

    public static final class RuleConfig {

        @NotNull
        public final ArrayList sequence;

        public final float minValueRatio;

        public final boolean requireTargetValue;

        public RuleConfig(@NotNull ArrayList sequence, float minValueRatio, boolean requireTargetValue) {
            this.sequence = sequence;
            this.minValueRatio = minValueRatio;
            this.requireTargetValue = requireTargetValue;
        }

        @Override
        @NotNull
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RuleConfig(sequence=");
            sb.append(this.sequence);
            sb.append(", minValueRatio=");
            sb.append(this.minValueRatio);
            sb.append(", requireTargetValue=");
            return sb.append(this.requireTargetValue).append(')').toString();
        }
    }
}
