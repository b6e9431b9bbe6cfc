package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class PlacementRules {

    @SerializedName("itt")
    @Nullable
    private List<Rule> interstitialRules;

    @SerializedName("rew")
    @Nullable
    private List<Rule> rewardedRules;

    @SerializedName("apo")
    @Nullable
    private List<Rule> appOpenRules;

    /**
     * One serialized rule: an ordered sequence of ad-type keys, a minimum value ratio and an
     * optional requireTargetValue flag.
     */
    public static final class Rule {

        @SerializedName("sequence")
        @NotNull
        private List<String> sequence;

        @SerializedName("require_target_value")
        @Nullable
        private Boolean requireTargetValue;

        @SerializedName("min_value_ratio")
        private float minValueRatio;

        // Returns null when the sequence is empty or contains an unknown ad type key
        @Nullable
        public final IafConfig.RuleConfig toDomain() {
            AdType2 adType;
            List<String> sequence = this.sequence;
            ArrayList<AdType2> arrayList = new ArrayList<>();
            Iterator<String> it = sequence.iterator();
            while (true) {
                // Reset on every pass, but only read on the final pass, where it stays false
                // unless requireTargetValue is present.
                boolean requireTarget = false;
                if (it.hasNext()) {
                    switch (it.next()) {
                        case "apo":
                            adType = AdType2.APP_OPEN;
                            break;
                        case "itt":
                            adType = AdType2.INTERSTITIAL;
                            break;
                        case "rew":
                            adType = AdType2.REWARDED;
                            break;
                        case "ban_a":
                            adType = AdType2.BANNER_ADAPTIVE;
                            break;
                        case "ban_m":
                            adType = AdType2.BANNER_MREC;
                            break;
                        case "ban_p":
                            adType = AdType2.BANNER_PHONE;
                            break;
                        case "ban_t":
                            adType = AdType2.BANNER_TABLET;
                            break;
                        case "nat_c":
                            adType = AdType2.NATIVE_CUSTOM;
                            break;
                        case "nat_s":
                            adType = AdType2.NATIVE_STANDARD;
                            break;
                        // Unknown keys map to null and are skipped, which leaves arrayList shorter
                        // than sequence; the size check after the loop catches that. Example:
                        // ["itt","xyz"] yields one entry against two keys, so the rule returns
                        // null.
                        default:
                            adType = null;
                            break;
                    }
                    if (adType != null) {
                        arrayList.add(adType);
                    }
                } else {
                    // Duplicate known keys still pass: ["rew","rew"] gives two REWARDED entries,
                    // and size 2 matches the two keys.
                    if (arrayList.isEmpty() || arrayList.size() != sequence.size()) {
                        arrayList = null;
                    }
                    if (arrayList == null) {
                        return null;
                    }
                    List<AdType2> list = arrayList;
                    float ratio = this.minValueRatio;
                    Boolean bool = this.requireTargetValue;
                    // A missing requireTargetValue leaves the rule's flag at false; minValueRatio
                    // is passed through unchanged.
                    if (bool != null) {
                        requireTarget = bool.booleanValue();
                    }
                    return new IafConfig.RuleConfig(list, ratio, requireTarget);
                }
            }
        }
    }

    @NotNull
    public final IafConfig toDomain() {
        List<IafConfig.RuleConfig> interstitialConfigs;
        List<IafConfig.RuleConfig> rewardedConfigs;
        List<Rule> list = this.interstitialRules;
        List<IafConfig.RuleConfig> appOpenConfigs = null;
        if (list != null) {
            ArrayList<IafConfig.RuleConfig> arrayList = new ArrayList<>();
            for (Rule rule : list) {
                IafConfig.RuleConfig config = rule.toDomain();
                if (config != null) {
                    arrayList.add(config);
                }
            }
            // An empty result becomes null, so IafConfig sees null both when the key was absent
            // and when every rule under it was invalid.
            interstitialConfigs = arrayList.isEmpty() ? null : arrayList;
        } else {
            interstitialConfigs = null;
        }
        List<Rule> list2 = this.rewardedRules;
        if (list2 != null) {
            ArrayList<IafConfig.RuleConfig> arrayList2 = new ArrayList<>();
            for (Rule rule2 : list2) {
                IafConfig.RuleConfig config2 = rule2.toDomain();
                if (config2 != null) {
                    arrayList2.add(config2);
                }
            }
            rewardedConfigs = arrayList2.isEmpty() ? null : arrayList2;
        } else {
            rewardedConfigs = null;
        }
        List<Rule> list3 = this.appOpenRules;
        if (list3 != null) {
            ArrayList<IafConfig.RuleConfig> arrayList3 = new ArrayList<>();
            for (Rule rule3 : list3) {
                IafConfig.RuleConfig config3 = rule3.toDomain();
                if (config3 != null) {
                    arrayList3.add(config3);
                }
            }
            // appOpenConfigs starts as null, so it stays null unless at least one valid app-open
            // rule was built.
            if (!arrayList3.isEmpty()) {
                appOpenConfigs = arrayList3;
            }
        }
        return new IafConfig(interstitialConfigs, rewardedConfigs, appOpenConfigs);
    }
}
