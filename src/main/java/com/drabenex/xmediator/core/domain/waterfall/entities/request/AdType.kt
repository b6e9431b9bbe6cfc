/*
 * The ad formats the mediation serves: value is the name the server and stored stats use, longName
 * the name the logs show.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

enum class AdType(val value: String, val longName: String) {
    BANNER("banner", "Banner"),
    INTERSTITIAL("interstitial", "Interstitial"),
    REWARDED("rewarded", "Rewarded"),
    APP_OPEN("app_open", "AppOpen"),
    NATIVE("native", "Native");

    companion object {
        /**
         * Matches the server's name case-insensitively; an unknown name gives null.
         */
        @JvmStatic
        fun parse(value: String): AdType? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }

        @JvmStatic
        fun all(): Set<AdType> = entries.toSet()
    }
}
