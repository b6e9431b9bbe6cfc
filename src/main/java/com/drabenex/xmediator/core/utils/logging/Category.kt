/*
 * Wraps the marker string that tags a log line. The companion holds the predefined categories, and
 * only Default is public.
 */
package com.drabenex.xmediator.core.utils.logging

import kotlin.jvm.JvmInline

@JvmInline
value class Category(val marker: String) {

    companion object {
        val Default = Category("DEFAULT")
        internal val Prebid = Category("PREBID")
        internal val Banner = Category("BANNER")
        internal val Interstitial = Category("INTERSTITIAL")
        internal val Rewarded = Category("REWARDED")
        internal val AppOpen = Category("APPOPEN")
        internal val Native = Category("NATIVE")
    }

}
