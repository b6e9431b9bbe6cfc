/*
 * The mediation server's answer to the debugging suite's init request: the app's mediators with
 * the adapter class names of their networks, the partner networks by id, the A/B tests and the
 * placements' names; and its mapping into the suite's models. Each mapping walks its input once,
 * so the output follows the input's order (a map's iteration order for networks and placements)
 * and every input element yields one output element.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.dto

import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABGroup
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.AdapterStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Mediator
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorIcon
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Network
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Placement

class DebuggingSuiteInitResponseDTO(
    @SerializedName("mediators") val mediators: List<MediatorDTO>,
    @SerializedName("networks") val networks: Map<String, NetworkDTO>,
    @SerializedName("ab_tests") val abTests: List<ABTestDTO>,
    @SerializedName("placements") val placements: PlacementsDTO,
)

class MediatorDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val classname: String,
    @SerializedName("network_classnames") val networkClassnames: List<NetworkClassnameDTO>,
)

class NetworkClassnameDTO(
    @SerializedName("id") val id: String,
    @SerializedName("adapter_classnames") val adapterClassnames: List<String>,
)

class NetworkDTO(
    @SerializedName("name") val name: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("ac_vendor_id") val acVendorId: Int?,
    @SerializedName("tcf_vendor_id") val tcfVendorId: Int?,
)

class ABTestDTO(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("user_group") val userGroup: String,
    @SerializedName("groups") val groups: List<ABGroupDTO>,
)

class ABGroupDTO(
    @SerializedName("name") val name: String,
    @SerializedName("percent") val percent: Int,
    @SerializedName("mediators") val mediators: List<String>,
)

class PlacementsDTO(
    @SerializedName("names") val names: Map<String, String>,
)

/**
 * The parts of the answer the suite's stores keep (the mediators are saved one by one).
 */
internal class DebuggingSuiteInitResponse(
    val networks: List<Network>,
    val abTests: List<ABTest>,
    val placements: List<Placement>,
)

internal fun DebuggingSuiteInitResponseDTO.toDebuggingSuiteInitResponse() = DebuggingSuiteInitResponse(
    networks = toNetworks(networks),
    abTests = toABTests(abTests),
    placements = toPlacements(placements),
)

/**
 * No real status is computed here: the mediator and each of its networks start as
 * AdapterStatus.Unknown, keyed by their own id, with no icon and no debugger.
 */
internal fun MediatorDTO.toMediator() = Mediator(
    id = id,
    name = name,
    icon = MediatorIcon.NONE,
    status = AdapterStatus.Unknown(id),
    networkAdaptersStatus = networkClassnames.map { AdapterStatus.Unknown(it.id) },
    mediatorDebugger = null,
)

/**
 * Nested in two levels: each test maps its groups, and each group maps its mediator names to
 * icons. The match is exact and case sensitive ("fairbid" gives FAIRBID, "FairBid" gives NONE), and
 * an unknown name still adds NONE, so the icon list keeps the group's mediator list in length and
 * order.
 */
private fun toABTests(list: List<ABTestDTO>): List<ABTest> = list.map { abTestDTO ->
    ABTest(
        abTestDTO.id,
        abTestDTO.name,
        abTestDTO.userGroup,
        abTestDTO.groups.map { abGroupDTO ->
            ABGroup(
                abGroupDTO.name,
                abGroupDTO.percent,
                abGroupDTO.mediators.map { mediator ->
                    when (mediator) {
                        "admobmediation" -> MediatorIcon.ADMOB
                        "fairbid" -> MediatorIcon.FAIRBID
                        "applovinmaxmediation" -> MediatorIcon.MAX
                        "x3m" -> MediatorIcon.X3M
                        "levelplaymediation" -> MediatorIcon.LEVELPLAY
                        else -> MediatorIcon.NONE
                    }
                },
            )
        },
    )
}

/**
 * The map key is the network's id; the name, image URL and both vendor ids come from the value.
 */
private fun toNetworks(map: Map<String, NetworkDTO>): List<Network> = map.map { (id, networkDTO) ->
    Network(id, networkDTO.name, networkDTO.imageUrl, networkDTO.acVendorId, networkDTO.tcfVendorId)
}

/**
 * Only the names map is read: an entry from p1 to Banner yields Placement(p1, Banner).
 */
private fun toPlacements(placementsDTO: PlacementsDTO): List<Placement> = placementsDTO.names.map { (id, name) ->
    Placement(id, name)
}
