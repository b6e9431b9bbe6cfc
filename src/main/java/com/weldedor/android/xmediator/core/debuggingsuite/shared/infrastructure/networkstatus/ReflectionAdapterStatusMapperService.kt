/*
 * Resolves the status of one adapter described by AdapterInformation, trying its classnames in
 * order. It first looks them up in the versions map from AdapterVersionsLoader. Only if none is
 * found there does it read static BuildConfig fields by reflection. If that also fails, it returns
 * MissingAdapter with the information id, and all of this runs on the IO dispatcher.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.AdapterStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterInformation
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterStatus
import com.weldedor.android.xmediator.core.internal.AdapterVersionsLoader
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

class ReflectionAdapterStatusMapperService(
    private val versionSource: AdapterVersionsLoader,
    private val contextProvider: DispatcherProvider,
): AdapterStatusMapperService {

    override suspend fun mapStatus(information: AdapterInformation): AdapterStatus = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {
        val versions = versionSource.getAdapterVersions()
        val classnames = information.classnames
        var status: AdapterStatus? = null

        for(classname in classnames) {
            val adapterVersion = versions[classname]

            // The first classname with a loaded version wins, so list order decides between
            // several matches.
            if(adapterVersion != null) {
                status = getSuccessfulStatus(information, adapterVersion)
                break
            }
        }

        if(status == null) {
            for(classname in classnames) {
                val adapterStatus = tryCheckStatusByClassname(information, classname)
                if(adapterStatus != null) {
                    status = adapterStatus
                    break
                }
            }

            status = status ?: AdapterStatus.MissingAdapter(information.id)
        }

        return@withContext status
    }

    /**
     * Treats classname itself as the package holding BuildConfig. VERSION_NAME is tried first, and
     * ADAPTER_VERSION only if that throws. Any Throwable from the second attempt leaves null, so
     * the caller moves on to the next classname.
     */
    private fun tryCheckStatusByClassname(information: AdapterInformation, classname: String): AdapterStatus? {
        var status = null as AdapterStatus?
        try {
            val adapterVersion = Class.forName("${classname}.BuildConfig")
                .getField("VERSION_NAME")
                .get(null) as String

            status = getSuccessfulStatus(information, adapterVersion)

        } catch (t: Throwable) {
            try {
                val adapterVersion = Class.forName("${classname}.BuildConfig")
                    .getField("ADAPTER_VERSION")
                    .get(null) as String

                status = getSuccessfulStatus(information, adapterVersion)
            } catch (t: Throwable) {}
        }
        return status
    }

    private fun getSuccessfulStatus(information: AdapterInformation, adapterVersion: String): AdapterStatus = AdapterStatus.Successful(
            information.id,
            adapterVersion.substringBeforeLast("."),
            adapterVersion
        )
}
