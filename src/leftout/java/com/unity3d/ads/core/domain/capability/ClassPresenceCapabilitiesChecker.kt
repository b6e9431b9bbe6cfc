/*
 * Works out which optional third-party SDK classes can be resolved at runtime and reports each one
 * that is present as an initialization-request capability. A fixed table pairs each capability
 * with one class name. invoke runs the injected presence predicate over that table and keeps the
 * capabilities whose class resolves.
 */
package com.unity3d.ads.core.domain.capability

import quasavel.v1.InitializationRequestOuterClass

/**
 * The predicate defaults to isClassResolvable and can be swapped through the constructor; invoke
 * relies only on its Boolean answer for each name.
 */
class ClassPresenceCapabilitiesChecker(
    private val isClassPresent: (String) -> Boolean = ::isClassResolvable,
) : CapabilitiesChecker {
    /**
     * Single (capability, fully-qualified-class-name) table driving every class-presence
     * probe. New probe = one new line.
     */
    companion object {
        /**
         * The order of this list sets the order of the returned list. A capability listed twice
         * would be reported twice if its class resolves.
         */
        val PROBES: List<Pair<InitializationRequestOuterClass.QuickCapabilities.Android.Capability, String>> = listOf(
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_CRONET to "org.chromium.net.CronetEngine",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_CRONET_FALLBACK_PROVIDER to "org.chromium.net.impl.JavaCronetProvider",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_OKHTTP3 to "okhttp3.OkHttpClient",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_PLAY_SERVICES_BASE to "com.google.android.gms.common.GoogleApiAvailability",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_OMID to "com.iab.omid.library.unity3d.Omid",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_INSTALL_REFERRER to "com.android.installreferrer.api.InstallReferrerClient",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_APP_SET_ID to "com.google.android.gms.appset.AppSet",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_FIREBASE_INSTALLATIONS to "com.google.firebase.installations.FirebaseInstallations",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_BILLING_CLIENT to "com.android.billingclient.api.BillingClient",
            InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_AD_QUALITY to "com.ironsource.adqualitysdk.sdk.IronSourceAdQuality",
        )
    }

    /**
     * Filters first, testing each class name, and then maps to capabilities only; if nothing
     * resolves, the result is an empty list. Example: when only okhttp3.OkHttpClient and
     * BillingClient resolve, the result is [CAPABILITY_OKHTTP3, CAPABILITY_BILLING_CLIENT].
     */
    override fun invoke(): List<InitializationRequestOuterClass.QuickCapabilities.Android.Capability> =
        PROBES.filter { (_, fqcn) -> isClassPresent(fqcn) }.map { (capability, _) -> capability }
}
