/*
 * Keeps the latest full-screen rule set in memory and answers which ad formats to try for a
 * request. saveRules filters each per-format list and replaces the whole config. findRules picks
 * the interstitial, rewarded or app-open list, and getSegments flattens those rules' sequences
 * into an ordered format list. Before the first saveRules, every lookup falls back to the
 * requested format alone.
 */
package com.weldedor.android.xmediator.core.internal

internal class InMemoryRulesStore : RulesStore {
    private var waterfallConfig: IafConfig? = null
    override fun findRules(segment: AdFormat): List<IafConfig.RuleConfig>? = when (segment) {
        is AdFormat.FullScreen -> when (segment.interstitialType) {
            AdFormat.InterstitialType.INTERSTITIAL -> waterfallConfig?.interstitial
            AdFormat.InterstitialType.REWARDED -> waterfallConfig?.rewarded
            AdFormat.InterstitialType.APP_OPEN -> waterfallConfig?.appOpen
        }

        else -> null
    }

    override fun getSegments(segment: AdFormat): List<AdFormat> {
        val rules = findRules(segment) ?: return listOf(segment)

        // The requested segment is appended last, and distinct keeps first occurrences. For
        // example, sequences [A, B] and [B, C] requested for S give [A, B, C, S]. If S already
        // appears in a sequence, it keeps that earlier position.
        return (rules.flatMap { it.sequence } + segment).distinct()
    }

    override fun saveRules(config: IafConfig) {
        // A list that is null, or that is empty after filtering, is stored as null, so findRules
        // then returns null for that format.
        val interstitialRules = config.interstitial?.filterValidEntries()?.takeIf { it.isNotEmpty() }
        val rewardedRules = config.rewarded?.filterValidEntries()?.takeIf { it.isNotEmpty() }
        val appOpenRules = config.appOpen?.filterValidEntries()?.takeIf { it.isNotEmpty() }
        waterfallConfig = IafConfig(interstitialRules, rewardedRules, appOpenRules)
    }

    companion object {
        /**
         * Keeps a rule only if its sequence is non-empty, contains only full-screen formats, and
         * its minValueRatio is not zero or negative.
         */
        private fun List<IafConfig.RuleConfig>.filterValidEntries(): List<IafConfig.RuleConfig> = filter { rule ->
            rule.sequence.isNotEmpty() &&
                    !(rule.minValueRatio <= 0f) &&
                    rule.sequence.all { it is AdFormat.FullScreen }
        }
    }
}
