/*
 * Reports WorkManager-related capabilities: two come from class-presence checks, and one from
 * asking the package manager whether the androidx startup provider is declared in this app's own
 * package. The three checks are independent, and their results are appended in a fixed order.
 */
package com.unity3d.ads.core.domain.capability

import android.content.ComponentName
import android.content.Context
import quasavel.v1.InitializationRequestOuterClass

class WorkManagerCapabilitiesChecker(
    private val context: Context,
    private val isClassPresent: (String) -> Boolean = ::isClassResolvable,
) : CapabilitiesChecker {
    companion object {
        const val WORK_MANAGER = "androidx.work.WorkManager"
        const val WORK_DATABASE_IMPL = "androidx.work.impl.WorkDatabase_Impl"
        const val STARTUP_PROVIDER_CLASS = "androidx.startup.InitializationProvider"
        /**
         * Passed as the flags argument of getProviderInfo, requesting no extra provider data; only
         * whether the lookup succeeds matters.
         */
        private const val NO_MATCH_FLAGS = 0
    }

    override fun invoke(): List<InitializationRequestOuterClass.QuickCapabilities.Android.Capability> =
        buildList {
            if (isClassPresent(WORK_MANAGER)) {
                add(InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_WORK_MANAGER)
            }
            if (isClassPresent(WORK_DATABASE_IMPL)) {
                add(InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_WORK_MANAGER_DATABASE_IMPL)
            }
            if (isStartupProviderRegistered()) {
                add(InitializationRequestOuterClass.QuickCapabilities.Android.Capability.CAPABILITY_ANDROIDX_STARTUP_PROVIDER)
            }
        }

    /**
     * runCatching turns any throwable from the lookup into false, including the not-found
     * exception for an undeclared provider. The returned ProviderInfo itself is discarded.
     */
    private fun isStartupProviderRegistered(): Boolean = runCatching {
        context.packageManager.getProviderInfo(
            ComponentName(context.packageName, STARTUP_PROVIDER_CLASS),
            NO_MATCH_FLAGS,
        )
    }.isSuccess
}
