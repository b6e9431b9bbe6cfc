/*
 * Maps each AdQualityConfig to exactly one NetworkStatus, keeping the input order, on the IO
 * dispatcher. It uses a version from AdapterVersionsLoader keyed by the config's classname when
 * one is present. Otherwise it reads the version by reflection, and a config with neither becomes
 * MissingAdapter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.AdapterVersionsLoader
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

class ReflectionNetworkStatusMapperService(
    private val versionSource: AdapterVersionsLoader,
    private val contextProvider: DispatcherProvider,
): NetworkStatusMapperService {

    override suspend fun toNetworksStatus(configs: List<AdQualityConfig>): List<NetworkStatus> = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {
        val adapterVersions = versionSource.getAdapterVersions()

        configs.map { config ->
            val classname = config.className
            val adapterVersion: String? =
                adapterVersions[classname]

            adapterVersion?.let { version ->
                NetworkStatus.Successful(
                    id = config.id,
                    name = config.name,
                    customSdkVersion = version.substringBeforeLast("."),
                    adapterVersion = version,
                )
            }
                // version wasn't loaded, trying to get it from config.classname
                ?: try {
                    // Takes the package part of classname, so "a.b.FooAdapter" looks up
                    // "a.b.BuildConfig". Only VERSION_NAME is tried, and any Throwable, including
                    // a missing class or a non-String value, leads to MissingAdapter.
                    val version = Class.forName("${config.className.substringBeforeLast(".")}.BuildConfig")
                        .getField("VERSION_NAME")
                        .get(null) as String
                    NetworkStatus.Successful(
                        id = config.id,
                        name = config.name,
                        customSdkVersion = version.substringBeforeLast("."),
                        adapterVersion = version,
                    )
                } catch (t: Throwable) {
                    NetworkStatus.MissingAdapter(
                        id = config.id,
                        name = config.name,
                    )
                }
        }
    }

}
