/*
 * Picks the first fill rule whose ad types can beat a target instance's ranking. selectRule walks
 * the rules in order and returns the first one fillRule accepts. fillRule takes at most one
 * contender per ad type in the rule's sequence from the waterfall info. It groups them by
 * placement priority into AdRanking values and accepts the rule only if the best ranking is above
 * the target ranking scaled by minValueRatio. Without a target ranking, the rule passes only if it
 * does not require a target value and the fallback flag is off.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class RuleSelector {
    @NotNull
    public final Function0<Boolean> enableFallback;

    public RuleSelector(@NotNull Function0<Boolean> enableFallback) {
        this.enableFallback = enableFallback;
    }

    public final FillRules.RuleConfig fillRule(FillRules.RuleConfig rule, AdRanking targetInstanceRanking, LinkedHashMap<AdType2, List<LoadableAdItem.Key>> waterfallInfo) {
        // A rule is rejected outright when CollectionsKt.firstOrNull yields null for its sequence.
        AdType2 firstAdType = (AdType2) CollectionsKt.firstOrNull(rule.sequence);
        if (firstAdType == null) {
            return null;
        }
        // The leading ad type must have a non-empty entry in waterfallInfo. Otherwise the rule is
        // rejected, whatever the later ad types hold.
        List<LoadableAdItem.Key> contenders = waterfallInfo.get(firstAdType);
        if (contenders == null || contenders.isEmpty()) {
            return null;
        }
        // Lookups below run on this new map, built from waterfallInfo in the same key order, with
        // each list passed through CollectionsKt.toMutableList.
        LinkedHashMap<AdType2, List> waterfalls = new LinkedHashMap<>(MapsKt.mapCapacity(waterfallInfo.size()));
        for (Map.Entry<AdType2, List<LoadableAdItem.Key>> entry : waterfallInfo.entrySet()) {
            waterfalls.put(entry.getKey(), CollectionsKt.toMutableList(entry.getValue()));
        }
        ArrayList<LoadableAdItem.Key> suitableContenders = new ArrayList<>();
        // Ad types are visited in sequence order. Each adds at most one contender, taken from its
        // list by CollectionsKt.removeFirstOrNull; a missing or empty list is skipped.
        for (Object element : rule.sequence) {
            List list = waterfalls.get((AdType2) element);
            if (list != null && !list.isEmpty()) {
                LoadableAdItem.Key contender = (LoadableAdItem.Key) CollectionsKt.removeFirstOrNull(list);
                if (contender != null) {
                    suitableContenders.add(contender);
                }
            }
        }
        if (suitableContenders.isEmpty()) {
            return null;
        }
        // With no target ranking there is nothing to compare against. requireTargetValue or an
        // enabled fallback rejects the rule; otherwise contenders being present is enough.
        if (targetInstanceRanking == null) {
            LogUtils.logDebug("IAFRuleSelector", RuleSelector::missingTargetValueMessage);
            if (rule.requireTargetValue || this.enableFallback.invoke().booleanValue()) {
                return null;
            }
            return rule;
        }
        // Group contenders by priority and rank each group
        LinkedHashMap<Integer, List<LoadableAdItem.Key>> rankingMap = new LinkedHashMap<>();
        for (LoadableAdItem.Key contender : suitableContenders) {
            // Contenders with the same placement priority share one group. Groups keep the order
            // in which their priority was first seen.
            Integer priority = contender.instance.placement.priority;
            List<LoadableAdItem.Key> group = rankingMap.get(priority);
            if (group == null) {
                group = new ArrayList<>();
                rankingMap.put(priority, group);
            }
            group.add(contender);
        }
        ArrayList<AdRanking> rankings = new ArrayList<>(rankingMap.size());
        for (Map.Entry<Integer, List<LoadableAdItem.Key>> entry : rankingMap.entrySet()) {
            int priority = entry.getKey().intValue();
            List<LoadableAdItem.Key> group = entry.getValue();
            ArrayList<Double> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(group, 10));
            for (LoadableAdItem.Key contender : group) {
                values.add(Double.valueOf(contender.instance.ecpm));
            }
            // Each group becomes one AdRanking: its ecpm values reduced by CollectionsKt.sumOfDouble, paired with the
            // group's priority.
            rankings.add(new AdRanking(CollectionsKt.sumOfDouble(values), priority));
        }
        // A null from CollectionsKt.maxOrNull rejects the rule.
        AdRanking bestRanking = (AdRanking) CollectionsKt.maxOrNull(rankings);
        if (bestRanking == null) {
            return null;
        }
        // The target's value is scaled and its priority kept. For example, a target value of 2.0
        // with minValueRatio 1.5 gives a threshold value of 3.0 at the target's priority.
        AdRanking otherBestRanking = new AdRanking(targetInstanceRanking.value * rule.minValueRatio, targetInstanceRanking.priority);
        // Only a result greater than zero accepts the rule; a best ranking that compares equal to
        // the threshold is discarded.
        if (bestRanking.compareTo(otherBestRanking) > 0) {
            LogUtils.logInfo("IAFRuleSelector", () -> selectedRuleMessage(rule, bestRanking, otherBestRanking));
            return rule;
        }
        LogUtils.logInfo("IAFRuleSelector", () -> discardedRuleMessage(rule, bestRanking, otherBestRanking));
        return null;
    }

    public static final String tryingRuleMessage(FillRules.RuleConfig rule) {
        return "Trying to fill rule: " + rule;
    }

    public static final String missingTargetValueMessage() {
        return "Target instance value is null";
    }

    public static final String selectedRuleMessage(FillRules.RuleConfig rule, AdRanking bestRanking, AdRanking otherBestRanking) {
        return "Selected rule: " + rule + " because " + bestRanking + " > " + otherBestRanking;
    }

    public static final String discardedRuleMessage(FillRules.RuleConfig rule, AdRanking bestRanking, AdRanking otherBestRanking) {
        return "Discarded rule: " + rule + " because " + bestRanking + " <= " + otherBestRanking;
    }

    @Nullable
    public final FillRules.RuleConfig selectRule(@NotNull List<FillRules.RuleConfig> rules, @Nullable AdRanking targetInstanceRanking, @NotNull LinkedHashMap<AdType2, List<LoadableAdItem.Key>> waterfallInfo) {
        // Rules are tried in list order and the first one accepted wins. An empty list, or one
        // with no accepted rule, returns null.
        for (FillRules.RuleConfig rule : rules) {
            LogUtils.logInfo("IAFRuleSelector", () -> tryingRuleMessage(rule));
            FillRules.RuleConfig rc = fillRule(rule, targetInstanceRanking, waterfallInfo);
            if (rc != null) {
                return rc;
            }
        }
        return null;
    }
}
