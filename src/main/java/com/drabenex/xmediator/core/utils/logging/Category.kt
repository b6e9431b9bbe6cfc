/*
 * Wraps the marker string that tags a log line. The companion holds the predefined categories, and
 * only Default is public.
 */
package com.drabenex.xmediator.core.utils.logging

import kotlin.jvm.JvmInline

@JvmInline
value class Category(val marker: String) {

    companion object {
        @get:JvmName("getDefault_07kVy60")
        val Default = Category("DEFAULT")
        internal val Prebid = Category("PREBID")
        @get:JvmName("getBanner_07kVy60\$com_weldedor_android_xmediator_core")
        internal val Banner = Category("BANNER")
        @get:JvmName("getInterstitial_07kVy60\$com_weldedor_android_xmediator_core")
        internal val Interstitial = Category("INTERSTITIAL")
        @get:JvmName("getRewarded_07kVy60\$com_weldedor_android_xmediator_core")
        internal val Rewarded = Category("REWARDED")
        @get:JvmName("getAppOpen_07kVy60\$com_weldedor_android_xmediator_core")
        internal val AppOpen = Category("APPOPEN")
        @get:JvmName("getNative_07kVy60\$com_weldedor_android_xmediator_core")
        internal val Native = Category("NATIVE")
        internal val userProperties = Category("USER-PROPERTIES")
        internal val initialization = Category("INITIALIZATION")
        @get:JvmName("getXMediatorAdsInit")
        internal val xMediatorAdsInit = Category("XMEDIATOR-ADS")
        internal val cmp = Category("CMP")
        internal val consent = Category("CONSENT")
        internal val debuggingSuite = Category("DEBUGGING-SUITE")
        @get:JvmName("getHealthCheck")
        internal val healthCheck = Category("HEALTH-CHECK")
        internal val healthCheckReport = Category("HEALTH-CHECK-REPORT")

        /**
         * The constructor under the name Java callers use; Java sees a category as its marker.
         */
        @JvmStatic
        @JvmName("constructor_impl")
        fun of(marker: String): Category = Category(marker)
    }

}
