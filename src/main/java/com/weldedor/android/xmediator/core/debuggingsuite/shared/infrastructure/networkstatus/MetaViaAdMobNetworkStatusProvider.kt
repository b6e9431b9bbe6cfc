/*
 * Supplies one extra network status for the MetaViaAdMob mediation adapter, which it finds by
 * reflection. provideFor switches to the IO dispatcher and returns an empty list when isEnabled
 * reports false. Otherwise it returns a single entry built by addMetaViaAdMobAdapter. That entry
 * is Successful when the adapter class loads, with versions read from static BuildConfig fields,
 * and MissingAdapter when it does not.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import kotlin.coroutines.CoroutineContext
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

internal class MetaViaAdMobNetworkStatusProvider(
    private val contextProvider: DispatcherProvider,
    private val isEnabled: () -> Boolean = { isDebugEnabled },
) : NetworkStatusProvider {

    override suspend fun provideFor(configs: List<AdQualityConfig>): List<NetworkStatus> = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {
        if (!isEnabled()) {
            return@withContext listOf()
        }

        listOf(addMetaViaAdMobAdapter())
    }

    // Loading the class only checks that it is present. A ClassNotFoundException gives a plain
    // MissingAdapter logged at debug level, while any other exception is logged as a warning and
    // adds an error description.
    private fun addMetaViaAdMobAdapter(): NetworkStatus = try {
        Class.forName("com.google.ads.mediation.facebook.FacebookMediationAdapter")
        NetworkStatus.Successful(
            id = "MetaViaAdMob",
            name = "MetaViaAdMob",
            customSdkVersion = getSdkVersion(),
            adapterVersion = getAdapterVersion(),
        )
    } catch (e: ClassNotFoundException) {
        XMediatorLogger.debug(Category.debuggingSuite) { "MetaViaAdMob adapter not found. Message: ${e.message}" }
        NetworkStatus.MissingAdapter(id = "MetaViaAdMob", name = "MetaViaAdMob")
    } catch (e: Exception) {
        XMediatorLogger.warning(Category.debuggingSuite) { "MetaViaAdMob adapter retrieval error. Message: ${e.message}" }
        NetworkStatus.MissingAdapter(
            id = "MetaViaAdMob",
            name = "MetaViaAdMob",
            errorDescription = "Failed to retrieve adapter info.",
        )
    }

    private companion object {
        val isDebugEnabled: Boolean get() = XMediatorToggles.isMetaViaAdMobDebugEnabled


        /**
         * Reads the static VERSION_NAME string. Any failure, including a missing class or a
         * non-String value, is logged and yields "Unknown" rather than failing the status.
         */
        fun getSdkVersion(): String = try {
            Class.forName("com.facebook.ads.BuildConfig")
                .getField("VERSION_NAME")
                .get(null) as String
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve MetaViaAdMob SDK version. Message: ${e.message}" }
            "Unknown"
        }

        /**
         * Uses the same scheme for ADAPTER_VERSION, so one unreadable version never turns the
         * entry into MissingAdapter.
         */
        fun getAdapterVersion(): String = try {
            Class.forName("com.google.ads.mediation.facebook.BuildConfig")
                .getField("ADAPTER_VERSION")
                .get(null) as String
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve MetaViaAdMob adapter version. Message: ${e.message}" }
            "Unknown"
        }
    }
}
