/*
 * How the mediation server uses a partner network: as a client-side aggregator of its own demand,
 * as a bidder on the device, or as a bidder on the server.
 */
package com.weldedor.android.xmediator.core.internal

enum class PartnerMode(val value: String) {
    CLIENT_AGGREGATOR("client_aggregator"),
    CLIENT_BIDDING("client_bidding"),
    SERVER_BIDDING("server_bidding");

    companion object {
        val all: List<PartnerMode> = entries
    }
}
