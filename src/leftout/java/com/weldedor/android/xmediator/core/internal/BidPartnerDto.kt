/*
 * Holds a bid partner as Gson reads it from the JSON keys id, name and params, and converts it
 * unchanged into the domain BidPartner.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidPartner
import com.google.gson.annotations.SerializedName

data class BidPartnerDto(
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String,
    @SerializedName("params") private val params: Map<String, Any>,
) {

    fun toBidPartner() = BidPartner(
        id = id,
        name = name,
        params = params,
    )
}
