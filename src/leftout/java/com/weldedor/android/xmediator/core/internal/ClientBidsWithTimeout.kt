/*
 * Gathers client-side bids under a time limit for every partner that bids in the current A/B
 * testing group. ClientBidsWithTimeout picks the partners and starts one async TimeoutBidFetch per
 * partner in the caller's scope, then flattens all results into one list. Each fetch loads the
 * adapter by class name, initializes it with the partner's params, and asks for one bid per slot
 * of the matching group. On timeout, a fetch yields a single Timeout result. When the toggle is
 * on, Skipped results are dropped.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class TimeoutBidFetch(val resolver: ClientBidResolver, val partner: AdQualityConfig) {

    private class ClientBidderFetch(val resolver: ClientBidResolver, val partner: AdQualityConfig) {
        suspend fun invoke(): List<ClientBidResult> {
            val loaded = resolver.networkLoader.load(partner.className)
            // Initialization time in milliseconds and the network, when it can bid on the client
            val timedNetwork: Pair<Long, ClientBidderNetwork?> = if (loaded is Either.Success) {
                val start = SystemClock.uptimeMillis()
                val extras = LinkedHashMap<String, Any>()
                // The extras are added after the partner params, so a partner param named
                // bid_slots is replaced by the slot map.
                partner.bidSlots?.let { extras.putAll(mapOf("bid_slots" to it)) }
                val params = NetworkInitParams(partner.className, partner.name, partner.params.toMap() + extras)
                val result = loaded.value.initialize(
                    params,
                    resolver.application,
                    WeakReference(resolver.activityProvider.provide())
                )
                // This elapsed initialization time is passed on to every bid request of this
                // partner.
                val elapsed = (resolver.timeProvider.now() - start).toDuration(DurationUnit.MILLISECONDS)
                val timed = Pair(elapsed, result)
                val network = loaded.value.network
                // Only adapters whose network implements ClientBidderNetwork can bid. Others, like
                // a failed load, get a null network and zero time, which leads to the
                // InvalidClassname result below.
                if (network is ClientBidderNetwork) {
                    Pair(timed.first.inWholeMilliseconds, network)
                } else {
                    Pair(0L, null)
                }
            } else {
                Pair(0L, null)
            }

            val network = timedNetwork.second
            val bidSlots = partner.bidSlots
            // The single error result is labelled with the first slot across all groups' flattened
            // slot lists.
            if (network == null || bidSlots == null) {
                return listOf(
                    ClientBidResult(
                        ClientBidInstance(
                            partner.id,
                            partner.name,
                            partner.bidSlots!!.values.flatten().first()
                        ),
                        InstanceError.InvalidClassname.error(),
                        Duration.ZERO
                    )
                )
            }

            val results = ArrayList<ClientBidResult>()
            // Only the entry keyed by the current A/B group is used. For example, with slots {"A":
            // [s1, s2], "B": [s3]} and group "A", there are two requests, one for s1 and one for
            // s2.
            for (slots in bidSlots.filterKeys { it == resolver.abTestingGroup }.values) {
                val request = BidSlotRequest(slots, partner, network, timedNetwork.first)
                results.addAll(slots.map { slot ->
                    resolver.requestBid(request.network, slot, request.partner, request.initializationTime)
                })
            }
            return results
        }
    }

    /**
     * The limit covers adapter loading, initialization and all bid requests together. When it
     * expires, they are cancelled and one Timeout result is reported, with the timeout itself as
     * its duration.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<ClientBidResult> =
        withTimeoutOrNull(PrebidTimeouts.current.clientBidTimeout) { ClientBidderFetch(resolver, partner).invoke() } ?: ClientBidResult(
            ClientBidInstance(
                partner.id,
                partner.name,
                partner.bidSlots!!.values.flatten().first()
            ),
            InstanceError.Timeout.error(),
            PrebidTimeouts.current.clientBidTimeout.toDuration(DurationUnit.MILLISECONDS)
        ).let { listOf(it) }
}

internal class ClientBidsWithTimeout(
    private val resolver: ClientBidResolver,
    private val partners: ArrayList<AdQualityConfig>
) {
    suspend operator fun invoke(scope: CoroutineScope): List<ClientBidResult> {
        val abTestingGroup = resolver.abTestingGroup
        // Partners whose bidSlots are null or lack the current group never reach TimeoutBidFetch.
        val clientBidders = partners.filter {
            (it.mode == PartnerMode.CLIENT_BIDDING || it.mode == PartnerMode.CLIENT_AGGREGATOR) &&
                (it.bidSlots?.containsKey(abTestingGroup) ?: false)
        }

        val workers = clientBidders.map { request ->
            scope.async {
                TimeoutBidFetch(resolver, request).invoke(scope)
            }
        }

        // awaitAll keeps the order of the partners, and each fetch's list keeps its slot order.
        val results = workers.awaitAll().flatten()
        if (!XMediatorToggles.filterSkippedClientBids) return results

        // Only errors of type Skipped are removed. Timeouts and other errors stay in the result.
        return results.filterNot { it.result is Either.Error && it.result.error is InstanceError.Skipped }
    }
}
