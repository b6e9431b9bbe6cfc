/*
 * Builds one MediationInfoUI per mediator, each with its networks resolved against the network
 * repository. Mediator and network statuses come from MediationService. Names and image URLs come
 * from a single batched repository lookup.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.MediationInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.NetworkInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.MediationService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger

class GetMediationsInfo(
    private val mediationService: MediationService,
    private val networkRepository: NetworkRepository
) {
    suspend fun execute(): List<MediationInfoUI> {
        val mediators = mediationService.getList()
        val mediatorNetworkStatuses = mediators.flatMap { it.networkAdaptersStatus }
        // IDs are deduplicated so a network shared by several mediators is requested once; for
        // example, mediators with networks [1,2] and [2,3] request [1,2,3].
        val networks = networkRepository.listById(mediatorNetworkStatuses.map { it.id }.distinct())

        // Every network ID must be present in the lookup result, because the first call below
        // throws NoSuchElementException when a match is missing.
        return mediators.map {
            // Network SDK versions are shown only for the X3M debugger; for other mediators the
            // field is null.
            val isX3M = it.mediatorDebugger == MediatorDebugger.X3M
            val mediationInfoUI = MediationInfoUI(
                name = it.name,
                sdkVersion = it.status.toSdkVersion(),
                adapterVersion = it.status.toAdapterVersion(),
                missingAdapter = it.status.toMissingAdapter(),
                icon = it.icon,

                networks = it.networkAdaptersStatus.map { networkStatus ->

                    val network = networks.first { network -> networkStatus.id == network.id }
                    // Networks are sorted by display name within each mediator, while the
                    // mediators keep the order returned by the service.
                    NetworkInfoUI(
                        name = network.name,
                        sdkVersion = if (isX3M) networkStatus.toSdkVersion() else null,
                        adapterVersion = networkStatus.toAdapterVersion(),
                        missingAdapter = networkStatus.toMissingAdapter(),
                        imageUrl = network.imageUrl,
                    )
                }.sortedBy { networkUI -> networkUI.name },
                debugger = it.mediatorDebugger
            )

            mediationInfoUI
        }
    }
}
