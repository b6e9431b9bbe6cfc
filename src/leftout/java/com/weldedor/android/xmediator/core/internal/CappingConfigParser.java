/*
 * Turns targeting rule configuration into CappingRule objects, dropping anything malformed and
 * logging why under the capping tag. parseRules is the entry point: it returns empty when the
 * capping toggle is off or the input is null, and otherwise runs parseRule on each rule. A rule
 * needs a valid target from parseAdSelector and a condition list from parseConditions. Each
 * condition needs a metric, a window and an optional filter from parseMatcher, which uses
 * parseTimespan and parseTarget, plus an operator from parseComparison. One bad condition drops
 * its whole rule, but a bad rule never stops the others.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.time.DurationKt;
import kotlin.time.Duration;
import kotlin.text.StringsKt;
import kotlin.time.DurationUnit;

public final class CappingConfigParser {

    /**
     * Returns a new list holding only the rules that parsed. A failing rule is skipped here
     * without another log line, since parseRule has already logged why.
     */
    @NotNull
    public static List<CappingRule> parseRules(@Nullable List<TargetingRule> rules) {
        // The toggle is read on every call, so a change takes effect on the next parse.
        boolean enabled = XMediatorToggles.INSTANCE.isCappingEnabled$com_weldedor_android_xmediator_core();

        if (!enabled || rules == null) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "Capping is either disabled or rules are null";
            logger.info_brL6HTI(tag, () -> str);
            return CollectionsKt.emptyList();
        }
        List<CappingRule> parsed = new ArrayList<>();
        for (TargetingRule rule : rules) {
            CappingRule cappingRule = parseRule(rule);
            if (cappingRule != null) {
                parsed.add(cappingRule);
            }
        }
        return parsed;
    }

    /**
     * A null selector gives null. Unknown ad-type strings are dropped with a warning. If an
     * ad-type list was given and none of it survives, the whole filter is rejected rather than
     * falling back to skus or ad spaces. Example: two entries where only one parses keep that one,
     * while a list where none parse returns null.
     */
    @Nullable
    public static FilterSet parseTarget(@Nullable WaterfallFilters selector) {
        if (selector == null) {
            return null;
        }

        Set<AdType> adTypes = null;
        List<String> adTypeStrings = selector.getAdTypes();
        if (adTypeStrings != null) {
            List<AdType> parsedAdTypes = new ArrayList<>();
            for (String adTypeString : adTypeStrings) {
                AdType adType = AdType.Companion.parse(adTypeString);

                // If an adType is invalid, log a warning but continue processing others
                if (adType == null) {
                    // We skip this adType
                    XMediatorLogger logger = XMediatorLogger.INSTANCE;
                    Category.Companion companion = Category.Companion;
                    String tag = CappingLogTags.tag;
                    companion.getClass();
                    String str = "Unknown adType in matcher: " + adTypeString;
                    logger.warning_brL6HTI(tag, () -> str);
                } else {
                    parsedAdTypes.add(adType);
                }
            }
            // The result is a Set, so a repeated ad type counts once.
            adTypes = CollectionsKt.toSet(parsedAdTypes);
        }

        // Validate adTypes if provided
        if (adTypeStrings != null && (adTypes == null || adTypes.isEmpty())) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "All adTypes in matcher are invalid";
            logger.warning_brL6HTI(tag, () -> str);
            // An ad-type list that is given but empty also ends here, since it yields an empty
            // set.
            return null;
        }

        // Parse skus (at least one condition type must be present)
        Set<String> skus = null;
        List<String> skuList = selector.getSkus();
        if (skuList != null) {
            skus = CollectionsKt.toSet(skuList);
        }

        // Parse ad spaces
        Set<String> adSpaces = null;
        List<String> adSpaceList = selector.getAdSpaces();
        if (adSpaceList != null) {
            adSpaces = CollectionsKt.toSet(adSpaceList);
        }

        // If adTypes, skus and ad spaces are all null or empty, log warning and reject the matcher
        if ((adTypes == null || adTypes.isEmpty()) && (skus == null || skus.isEmpty()) && (adSpaces == null || adSpaces.isEmpty())) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "ConditionMatcher has no valid fields";
            logger.warning_brL6HTI(tag, () -> str);
            // Empty lists count the same as absent ones here, so a matcher with no ad types and
            // only empty sku and ad-space lists is rejected.
            return null;
        }

        // Absent fields stay null. A sku or ad-space list that is given but empty stays as an
        // empty set when another field is non-empty, for example skus [] with adSpaces [s1].
        return new FilterSet(adTypes, skus, adSpaces);
    }


    /**
     * Matches the operator case-insensitively under the root locale, so GE and ge both give GTE
     * whatever the device language, and ne maps to NEQ. Anything else logs and returns null, which
     * makes parseConditions reject the whole rule. operatorString must be non-null, because
     * toLowerCase is called on it.
     */
    @Nullable
    public static Condition.Predicate.NumberPredicate parseComparison(String operatorString, double value) {
        String opLower = operatorString.toLowerCase(Locale.ROOT);
        Operator operator;
        switch (opLower) {
            case "eq":
                operator = Operator.EQ;
                break;
            case "ne":
                operator = Operator.NEQ;
                break;
            case "gt":
                operator = Operator.GT;
                break;
            case "ge":
                operator = Operator.GTE;
                break;
            case "lt":
                operator = Operator.LT;
                break;
            case "le":
                operator = Operator.LTE;
                break;
            default:
                String str = "Unknown operator: " + operatorString;
                XMediatorLogger logger = XMediatorLogger.INSTANCE;
                Category.Companion companion = Category.Companion;
                String tag = CappingLogTags.tag;
                companion.getClass();
                logger.warning_brL6HTI(tag, () -> str);
                return null;
        }

        return new Condition.Predicate.NumberPredicate(operator, value);
    }

    /**
     * The target is checked first, so a rule with both a bad target and bad conditions logs only
     * the target warning. The rule id passes through unchanged.
     */
    @Nullable
    public static CappingRule parseRule(@NotNull TargetingRule rule) {
        CappingTarget target = parseAdSelector(rule.getTarget());
        if (target == null) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "Rule " + rule.getRuleId() + " has invalid target. Will be ignored";
            logger.warning_brL6HTI(tag, () -> str);
            return null; // Skip rule
        }

        // Null means a condition failed. An empty condition list is not null and yields a rule
        // with no conditions.
        ArrayList<Condition> conditions = parseConditions(rule.getConditions());
        if (conditions == null) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "Rule " + rule.getRuleId() + " has null or invalid conditions";
            logger.warning_brL6HTI(tag, () -> str);
            return null; // Skip rule
        }

        return new CappingRule(
                rule.getRuleId(),
                target,
                conditions
        );
    }

    /**
     * Stops at the first null or failing condition and returns null, discarding the conditions
     * parsed so far. An empty input gives an empty list.
     */
    @Nullable
    public static ArrayList<Condition> parseConditions(@NotNull List<MetricThreshold> conditions) {

        ArrayList<Condition> result = new ArrayList<>();

        // If any rule has null conditions, the rule will be ignored
        for (MetricThreshold condition : conditions) {
            if (condition == null) {
                XMediatorLogger logger = XMediatorLogger.INSTANCE;
                Category.Companion companion = Category.Companion;
                String tag = CappingLogTags.tag;
                companion.getClass();
                String str = "Rule contains unknown condition type, rejecting entire rule";
                logger.info_brL6HTI(tag, () -> str);
                return null;
            }

            AdRequest parseMatcher = parseMatcher(condition.getMetric());
            if (parseMatcher == null) {
                // parseMatcher has already logged its own reason, so nothing more is logged before
                // rejecting.
                return null;
            }

            Condition.Predicate.NumberPredicate comparison = parseComparison(condition.getOperator(), condition.getThreshold());
            if (comparison == null) {
                // parseComparison has already logged the unknown operator.
                return null;
            }

            result.add(new Condition(parseMatcher, comparison));
        }

        return result;
    }

    /**
     * Builds the metric query for one condition in order: metric name, then window, then optional
     * filter. It rejects on the first failure, with a warning logged here or by the parser it
     * called.
     */
    @Nullable
    public static AdRequest parseMatcher(@NotNull MetricSpec matcher) {
        // Look up the metric type by its name
        String name = matcher.getName();
        MetricType metric = null;
        // The first entry whose e2 check against the name passes wins and the loop stops there, so
        // entry order decides between candidates.
        for (Object entry : MetricType.entries) {
            MetricType candidate = (MetricType) entry;
            if (StringsKt.equals(candidate.metricName, name, true)) {
                metric = candidate;
                break;
            }
        }
        if (metric == null) {
            String str = "Unknown metric: " + matcher.getName();
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            logger.warning_brL6HTI(tag, () -> str);
            return null;
        }

        // The window is parsed before the filter, so an unknown timespan rejects the condition
        // even when the filter is valid.
        StatsWindow period = parseTimespan(matcher.getWindow());
        if (period == null) {
            return null;
        }

        if (matcher.getMatcher() == null) {
            // No matcher means no filter, carried as null. This differs from a matcher that is
            // given but invalid, which rejects the condition.
            return new AdRequest(metric, period, null);
        }

        FilterSet match;
        match = parseTarget(matcher.getMatcher());
        if (match == null) {
            String str = "Invalid matcher for metric: " + matcher.getName();
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            logger.warning_brL6HTI(tag, () -> str);
            return null;
        }
        return new AdRequest(metric, period, match);
    }

    /**
     * Timespan names match case-insensitively. current_session and lifetime return shared
     * singleton windows and ignore the value. seconds needs a positive value: 30 gives a
     * RollingWindow built from 30 and DurationUnit.SECONDS, while null, 0 or -5 are logged and give
     * null.
     */
    @Nullable
    public static StatsWindow parseTimespan(TimespanValue timespan) {
        String timespanLower = timespan.getTimespan().toLowerCase(Locale.ROOT);
        switch (timespanLower) {
            case "current_session":
                return StatsWindow.Session.INSTANCE;
            case "lifetime":
                return StatsWindow.Lifetime.INSTANCE;
            case "seconds": {
                if (timespan.getValue() != null && timespan.getValue() > 0) {
                    Duration.Companion companion = Duration.Companion;
                    long duration = DurationKt.toDuration(timespan.getValue(), DurationUnit.SECONDS);
                    return new StatsWindow.RollingWindow(duration);
                }

                String str = "Invalid period value: " + timespan.getValue() + " for timespan: " + timespan.getTimespan();
                XMediatorLogger logger = XMediatorLogger.INSTANCE;
                Category.Companion companion2 = Category.Companion;
                String tag = CappingLogTags.tag;
                companion2.getClass();
                logger.warning_brL6HTI(tag, () -> str);
                return null;
            }
            default: {
                String str = "Unknown timespan: " + timespan.getTimespan();
                XMediatorLogger logger = XMediatorLogger.INSTANCE;
                Category.Companion companion3 = Category.Companion;
                String tag = CappingLogTags.tag;
                companion3.getClass();
                logger.warning_brL6HTI(tag, () -> str);
                return null;
            }
        }
    }

    /**
     * Unlike parseTarget, a given ad-type list with no valid entries does not reject the target by
     * itself. It fails only when ad spaces are also null or empty. Example: an ad-type list where
     * nothing parses, with adSpaces [s1], yields a target with an empty ad-type set and {s1}.
     */
    @Nullable
    public static CappingTarget parseAdSelector(@NotNull AdTargetingDto selector) {
        Set<AdType> adTypes = null;
        List<String> adTypeStrings = selector.getAdTypes();
        if (adTypeStrings != null) {
            List<AdType> parsedAdTypes = new ArrayList<>();
            for (String adTypeString : adTypeStrings) {
                AdType adType = AdType.Companion.parse(adTypeString);
                if (adType == null) {
                    XMediatorLogger logger = XMediatorLogger.INSTANCE;
                    Category.Companion companion = Category.Companion;
                    String tag = CappingLogTags.tag;
                    companion.getClass();
                    String str = "Unknown adType in target: " + adTypeString;
                    logger.warning_brL6HTI(tag, () -> str);
                } else {
                    parsedAdTypes.add(adType);
                }
            }
            adTypes = CollectionsKt.toSet(parsedAdTypes);
        }

        Set<String> adSpaces = null;
        List<String> adSpaceList = selector.getAdSpaces();
        if (adSpaceList != null) {
            adSpaces = CollectionsKt.toSet(adSpaceList);
        }

        // Null here means the list was absent from the input. A list that was given but empty
        // passes this check and is caught by the next one.
        if (adTypes == null && adSpaces == null) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "Target has both adTypes and adSpaces as null";
            logger.warning_brL6HTI(tag, () -> str);
            return null;
        }

        // Empty sets count as invalid, so empty lists given for both fields are rejected even
        // though neither is null.
        boolean hasValidElements = (adTypes != null && !adTypes.isEmpty()) ||
                (adSpaces != null && !adSpaces.isEmpty());
        if (!hasValidElements) {
            XMediatorLogger logger = XMediatorLogger.INSTANCE;
            Category.Companion companion = Category.Companion;
            String tag = CappingLogTags.tag;
            companion.getClass();
            String str = "Target has no valid elements in adTypes or adSpaces";
            logger.warning_brL6HTI(tag, () -> str);
            return null;
        }

        return new CappingTarget(adTypes, adSpaces);
    }
}
