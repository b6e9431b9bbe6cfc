/*
 * Turns serialized capping rules (RuleDTO and its nested DTOs) into CappingRule objects,
 * validating as it goes. parseCappingRules returns an empty list when the capping toggle is off or
 * the input is null; otherwise each rule goes through parseRule. A rule needs a valid target from
 * parseCappingTarget and a fully valid condition list from parseRules. Each condition needs a
 * matcher (a metric name, a time window from parseTimespan and an optional ad filter from
 * parseTarget) and a comparison from parseOperator. Every path that rejects a rule or part of one
 * logs at least one message under ConditionLogTags.tag. A rejected rule is dropped on its own,
 * while one bad condition rejects its whole rule.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RuleMapper {
    @NotNull
    public static List parseCappingRules(@Nullable List list) {
        XMediatorToggles xMediatorToggles = XMediatorToggles.INSTANCE;
        // A disabled toggle and a null list are treated the same way: one info message and an
        // empty list, so callers receive no rules.
        if (!xMediatorToggles.isCappingEnabled$com_weldedor_android_xmediator_core() || list == null) {
            XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
            Category.Companion category = Category.Companion;
            String str = ConditionLogTags.tag;
            category.getClass();
            xMediatorLogger.info_brL6HTI(str, new Function0() {
                @Override
                public final String invoke() {
                    return RuleMapper.cappingDisabledMessage();
                }
            });
            return CollectionsKt.emptyList();
        }
        // Rules are parsed in input order, and invalid ones are skipped individually. For example,
        // [valid, invalid, valid] yields a two-element list.
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CappingRule parseRule = parseRule((RuleDTO) it.next());
            if (parseRule != null) {
                arrayList.add(parseRule);
            }
        }
        return arrayList;
    }

    public static final String cappingDisabledMessage() {
        return "Capping is either disabled or rules are null";
    }

    /**
     * The rule-level messages embed the rule's name, so each warning identifies which rule was
     * dropped.
     */
    public static final String ruleInvalidTargetMessage(RuleDTO ruleDTO) {
        return "Rule " + ruleDTO.getName() + " has invalid target. Will be ignored";
    }

    public static final String invalidRuleConditionsMessage(RuleDTO ruleDTO) {
        return "Rule " + ruleDTO.getName() + " has null or invalid conditions";
    }

    /**
     * The target is validated before the conditions, so a rule with both a bad target and bad
     * conditions logs only the target warning. The resulting CappingRule keeps the DTO's name.
     */
    public static CappingRule parseRule(final RuleDTO ruleDTO) {
        CappingTarget parseCappingTarget = parseCappingTarget(ruleDTO.getTarget());
        if (parseCappingTarget == null) {
            XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
            Category.Companion category = Category.Companion;
            String str = ConditionLogTags.tag;
            category.getClass();
            xMediatorLogger.warning_brL6HTI(str, new Function0() {
                @Override
                public final String invoke() {
                    return RuleMapper.ruleInvalidTargetMessage(ruleDTO);
                }
            });
            return null;
        }
        ArrayList parseRules = parseRules(ruleDTO.getConditions());
        if (parseRules == null) {
            XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
            Category.Companion category2 = Category.Companion;
            String str2 = ConditionLogTags.tag;
            category2.getClass();
            xMediatorLogger2.warning_brL6HTI(str2, new Function0() {
                @Override
                public final String invoke() {
                    return RuleMapper.invalidRuleConditionsMessage(ruleDTO);
                }
            });
            return null;
        }
        return new CappingRule(ruleDTO.getName(), parseCappingTarget, parseRules);
    }

    public static final String unknownOperatorMessage(String str) {
        return StringConcat.concat("Unknown operator: ", str);
    }

    public static final String unknownMatcherAdTypeMessage(String str) {
        return StringConcat.concat("Unknown adType in matcher: ", str);
    }

    public static final String allAdTypesInvalidMessage() {
        return "All adTypes in matcher are invalid";
    }

    public static final String noValidMatcherFieldsMessage() {
        return "ConditionMatcher has no valid fields";
    }

    /**
     * Converts conditions in order into AdapterEntry pairs of a matcher and a comparison. The
     * first null element, unparseable matcher or unknown operator returns null and discards the
     * entries already built. An empty list returns an empty, non-null list, so a rule with no
     * conditions is accepted.
     */
    public static ArrayList parseRules(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            final ConditionDTO conditionDTO = (ConditionDTO) it.next();
            // A null element is the only failure logged in this method; matcher and operator
            // failures are logged by parseMatcher and parseOperator.
            if (conditionDTO == null) {
                XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                Category.Companion category = Category.Companion;
                String str = ConditionLogTags.tag;
                category.getClass();
                xMediatorLogger.info_brL6HTI(str, new Function0() {
                    @Override
                    public final String invoke() {
                        return RuleMapper.unknownConditionTypeMessage();
                    }
                });
                return null;
            }
            AdapterKey parseMatcher = parseMatcher(conditionDTO.getSegmentationRule());
            if (parseMatcher == null) {
                return null;
            }
            // The comparison value from the DTO is passed through unchanged; only the operator
            // name is checked.
            AdapterEntry.Condition.Comparison parseOperator = parseOperator(conditionDTO.getOperator(), conditionDTO.getValue());
            if (parseOperator == null) {
                return null;
            }
            arrayList.add(new AdapterEntry(parseMatcher, parseOperator));
        }
        return arrayList;
    }

    public static final String unknownConditionTypeMessage() {
        return "Rule contains unknown condition type, rejecting entire rule";
    }

    /**
     * Timespan messages quote the unit as read from the DTO, and the invalid-period message also
     * quotes the raw value.
     */
    public static final String unknownTimespanMessage(SerializedTimespanValue serializedTimespanValue) {
        return "Unknown timespan: " + serializedTimespanValue.getUnit();
    }

    public static final String invalidPeriodMessage(SerializedTimespanValue serializedTimespanValue) {
        return "Invalid period value: " + serializedTimespanValue.getValue() + " for timespan: " + serializedTimespanValue.getUnit();
    }

    public static final String invalidMetricMatcherMessage(SegmentationRule segmentationRule) {
        return "Invalid matcher for metric: " + segmentationRule.getName();
    }

    public static final String unknownMetricMessage(SegmentationRule segmentationRule) {
        return "Unknown metric: " + segmentationRule.getName();
    }

    /**
     * Builds the AdapterKey for one condition from the metric name, its time window and an
     * optional ad filter. Any invalid part returns null after a warning.
     */
    public static AdapterKey parseMatcher(final SegmentationRule segmentationRule) {
        MetricType metricType;
        MetricType.Companion companion = MetricType.Companion;
        String name = segmentationRule.getName();
        companion.getClass();
        // A linear, case-insensitive search of MetricType.ENTRIES by each entry's name field. The
        // first match wins, and no match leaves metricType null.
        Iterator<MetricType> it = MetricType.ENTRIES.iterator();
        while (true) {
            if (!it.hasNext()) {
                metricType = null;
                break;
            }
            metricType = it.next();
            if (StringsKt.equals(metricType.name, name, true)) {
                break;
            }
        }
        if (metricType == null) {
            XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
            Category.Companion category = Category.Companion;
            String str = ConditionLogTags.tag;
            category.getClass();
            xMediatorLogger.warning_brL6HTI(str, new Function0() {
                @Override
                public final String invoke() {
                    return RuleMapper.unknownMetricMessage(segmentationRule);
                }
            });
            return null;
        }
        // parseTimespan logs its own warning, so a bad window returns null here without a second
        // message.
        ExpirationPolicy parseTimespan = parseTimespan(segmentationRule.getWindow());
        if (parseTimespan == null) {
            return null;
        }
        // An absent matcher is allowed and yields an AdapterKey with a null filter. A matcher that
        // is present but invalid rejects the condition.
        if (segmentationRule.getMatcher() != null) {
            MetricMatcher parseTarget = parseTarget(segmentationRule.getMatcher());
            if (parseTarget == null) {
                XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
                Category.Companion category2 = Category.Companion;
                String str2 = ConditionLogTags.tag;
                category2.getClass();
                xMediatorLogger2.warning_brL6HTI(str2, new Function0() {
                    @Override
                    public final String invoke() {
                        return RuleMapper.invalidMetricMatcherMessage(segmentationRule);
                    }
                });
                return null;
            }
            return new AdapterKey(metricType, parseTimespan, parseTarget);
        }
        return new AdapterKey(metricType, parseTimespan, null);
    }

    public static final String unknownTargetAdTypeMessage(String str) {
        return StringConcat.concat("Unknown adType in target: ", str);
    }

    public static final String targetWithoutAdsMessage() {
        return "Target has both adTypes and adSpaces as null";
    }

    public static final String targetNoValidElementsMessage() {
        return "Target has no valid elements in adTypes or adSpaces";
    }

    /**
     * Builds a rule's target from its adTypes and adSpaces lists. At least one of the two
     * resulting sets must be non-empty.
     */
    public static CappingTarget parseCappingTarget(CappingTargetDTO cappingTargetDTO) {
        Set set;
        List<String> adTypes = cappingTargetDTO.getAdTypes();
        if (adTypes != null) {
            ArrayList arrayList = new ArrayList();
            // Unrecognised ad type names are logged and dropped one at a time; they do not reject
            // the target.
            for (final String str : adTypes) {
                AdType parse = AdType.Companion.parse(str);
                if (parse == null) {
                    XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                    Category.Companion category = Category.Companion;
                    String str2 = ConditionLogTags.tag;
                    category.getClass();
                    xMediatorLogger.warning_brL6HTI(str2, new Function0() {
                        @Override
                        public final String invoke() {
                            return RuleMapper.unknownTargetAdTypeMessage(str);
                        }
                    });
                }
                if (parse != null) {
                    arrayList.add(parse);
                }
            }
            // Converting to a set removes repeated ad types.
            set = CollectionsKt.toSet(arrayList);
        } else {
            set = null;
        }
        List adSpaces = cappingTargetDTO.getAdSpaces();
        Set set2 = adSpaces != null ? CollectionsKt.toSet(adSpaces) : null;
        // Both lists being absent is reported with its own message, separate from lists that are
        // present but empty.
        if (set == null && set2 == null) {
            XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
            Category.Companion category2 = Category.Companion;
            String str3 = ConditionLogTags.tag;
            category2.getClass();
            xMediatorLogger2.warning_brL6HTI(str3, new Function0() {
                @Override
                public final String invoke() {
                    return RuleMapper.targetWithoutAdsMessage();
                }
            });
            return null;
        }
        // One non-empty set is enough, and the other set is passed on as is, possibly null or
        // empty. For example, adTypes holding only unrecognised names with adSpaces null gives an
        // empty set and null, so neither test passes and the no-valid-elements warning follows.
        if ((set != null && !set.isEmpty()) || (set2 != null && !set2.isEmpty())) {
            return new CappingTarget(set, set2);
        }
        XMediatorLogger xMediatorLogger3 = XMediatorLogger.INSTANCE;
        Category.Companion category3 = Category.Companion;
        String str4 = ConditionLogTags.tag;
        category3.getClass();
        xMediatorLogger3.warning_brL6HTI(str4, new Function0() {
            @Override
            public final String invoke() {
                return RuleMapper.targetNoValidElementsMessage();
            }
        });
        return null;
    }

    /**
     * Maps a case-insensitive operator name to an Operator and pairs it with the comparison value
     * d. The names eq, ne, lt, le, gt and ge become EQ, NEQ, LT, LTE, GT and GTE.
     */
    public static AdapterEntry.Condition.Comparison parseOperator(final String str, double d) {
        Operator operator = null;
        // Locale.ROOT keeps lowercasing independent of the device locale, so "GE" always becomes
        // "ge".
        String lowerCase = str.toLowerCase(Locale.ROOT);
        // The hash code only narrows the branch, and equals then confirms the exact string. A
        // different string with a matching hash still gets no operator.
        int hashCode = lowerCase.hashCode();
        if (hashCode != 3244) {
            if (hashCode != 3294) {
                if (hashCode != 3309) {
                    if (hashCode != 3449) {
                        if (hashCode != 3464) {
                            if (hashCode == 3511 && lowerCase.equals("ne")) {
                                operator = Operator.NEQ;
                            }
                        } else if (lowerCase.equals("lt")) {
                            operator = Operator.LT;
                        }
                    } else if (lowerCase.equals("le")) {
                        operator = Operator.LTE;
                    }
                } else if (lowerCase.equals("gt")) {
                    operator = Operator.GT;
                }
            } else if (lowerCase.equals("ge")) {
                operator = Operator.GTE;
            }
        } else if (lowerCase.equals("eq")) {
            operator = Operator.EQ;
        }
        if (operator != null) {
            return new AdapterEntry.Condition.Comparison(operator, d);
        }
        // Unknown names are logged in the caller's original spelling, before lowercasing.
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion category = Category.Companion;
        String str2 = ConditionLogTags.tag;
        category.getClass();
        xMediatorLogger.warning_brL6HTI(str2, new Function0() {
            @Override
            public final String invoke() {
                return RuleMapper.unknownOperatorMessage(str);
            }
        });
        return null;
    }

    /**
     * Maps a window unit to an ExpirationPolicy. "seconds" needs a positive value and gives a
     * RollingWindow of that length, so a value of 30 gives a 30-second window. "lifetime" and
     * "current_session" give singleton policies and ignore the value.
     */
    public static ExpirationPolicy parseTimespan(final SerializedTimespanValue serializedTimespanValue) {
        // As in parseOperator, the unit is lowercased with Locale.ROOT, and each hash branch is
        // confirmed with equals.
        String lowerCase = serializedTimespanValue.getUnit().toLowerCase(Locale.ROOT);
        int hashCode = lowerCase.hashCode();
        if (hashCode != -2057871920) {
            if (hashCode != 960570313) {
                if (hashCode == 1970096767 && lowerCase.equals("seconds")) {
                    if (serializedTimespanValue.getValue() != null && serializedTimespanValue.getValue().longValue() > 0) {
                        Duration.Companion companion = Duration.Companion;
                        return new ExpirationPolicy.RollingWindow(DurationKt.toDuration(serializedTimespanValue.getValue().longValue(), DurationUnit.SECONDS));
                    } else {
                        // A null, zero or negative period returns null with the invalid-period
                        // warning, not the unknown-timespan one.
                        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                        Category.Companion category = Category.Companion;
                        String str = ConditionLogTags.tag;
                        category.getClass();
                        xMediatorLogger.warning_brL6HTI(str, new Function0() {
                            @Override
                            public final String invoke() {
                                return RuleMapper.invalidPeriodMessage(serializedTimespanValue);
                            }
                        });
                        return null;
                    }
                }
            } else if (lowerCase.equals("lifetime")) {
                return ExpirationPolicy.Lifetime.INSTANCE;
            }
        } else if (lowerCase.equals("current_session")) {
            return ExpirationPolicy.Session.INSTANCE;
        }
        // This point is reached for any unit that matches none of the three names.
        XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
        Category.Companion category2 = Category.Companion;
        String str2 = ConditionLogTags.tag;
        category2.getClass();
        xMediatorLogger2.warning_brL6HTI(str2, new Function0() {
            @Override
            public final String invoke() {
                return RuleMapper.unknownTimespanMessage(serializedTimespanValue);
            }
        });
        return null;
    }

    /**
     * Builds the optional ad filter of a metric matcher from adTypes, adSpaces and skus. A null
     * DTO returns null without logging.
     */
    public static MetricMatcher parseTarget(final TargetDTO targetDTO) {
        Set set;
        if (targetDTO == null) {
            return null;
        }
        List<String> adTypes = targetDTO.getAdTypes();
        if (adTypes != null) {
            ArrayList arrayList = new ArrayList();
            // As in parseCappingTarget, unknown ad type names are logged and skipped.
            for (final String str : adTypes) {
                AdType adType = AdType.Companion.parse(str);
                if (adType == null) {
                    XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                    Category.Companion category = Category.Companion;
                    String str2 = ConditionLogTags.tag;
                    category.getClass();
                    xMediatorLogger.warning_brL6HTI(str2, new Function0() {
                        @Override
                        public final String invoke() {
                            return RuleMapper.unknownMatcherAdTypeMessage(str);
                        }
                    });
                }
                if (adType != null) {
                    arrayList.add(adType);
                }
            }
            set = CollectionsKt.toSet(arrayList);
        } else {
            set = null;
        }
        // A supplied adTypes list must keep at least one recognised type. An empty list, or one
        // with only unknown names, rejects the whole matcher even when adSpaces or skus are set.
        // Only an absent adTypes list lets the other two fields carry the filter alone.
        if (adTypes != null && (set == null || set.isEmpty())) {
            XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
            Category.Companion category2 = Category.Companion;
            String str3 = ConditionLogTags.tag;
            category2.getClass();
            xMediatorLogger2.warning_brL6HTI(str3, new Function0() {
                @Override
                public final String invoke() {
                    return RuleMapper.allAdTypesInvalidMessage();
                }
            });
            return null;
        }
        List<String> adSpaces = targetDTO.getAdSpaces();
        Set adSpaceSet = adSpaces != null ? CollectionsKt.toSet(adSpaces) : null;
        List<String> skus = targetDTO.getSkus();
        Set skuSet = skus != null ? CollectionsKt.toSet(skus) : null;
        // After the check above, set is either null or non-empty, so this rejects the matcher only
        // when all three fields are absent or empty.
        if (set == null || set.isEmpty()) {
            if (adSpaceSet == null || adSpaceSet.isEmpty()) {
                if (skuSet == null || skuSet.isEmpty()) {
                    XMediatorLogger xMediatorLogger3 = XMediatorLogger.INSTANCE;
                    Category.Companion category3 = Category.Companion;
                    String str4 = ConditionLogTags.tag;
                    category3.getClass();
                    xMediatorLogger3.warning_brL6HTI(str4, new Function0() {
                        @Override
                        public final String invoke() {
                            return RuleMapper.noValidMatcherFieldsMessage();
                        }
                    });
                    return null;
                }
            }
        }
        // Fields that were absent stay null in the MetricMatcher, while present lists become sets
        // without duplicates.
        return new MetricMatcher(set, adSpaceSet, skuSet);
    }
}
