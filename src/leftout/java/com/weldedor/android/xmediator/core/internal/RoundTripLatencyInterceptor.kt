/*
 * Measures HTTP round-trip latency as an OkHttp interceptor and feeds each measurement into a
 * later request. When the toggle is on, the last stored metric is sent in the x3m-rtt header and
 * the call is timed. A response carrying a numeric x3m-pt header then produces a new metric that
 * replaces the old one in the store. The clock is injectable and defaults to elapsedRealtime,
 * which is monotonic and unaffected by wall-clock changes.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal class RoundTripLatencyInterceptor(
    private val store: rz = cn.a,
    private val clock: () -> Long = { now() }
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The toggle is read on every request, so switching it takes effect on the next call.
        return if (XMediatorToggles.roundTripLatencyTrackingEnabled) {
            val request = attachMetricHeader(chain)
            // Timing starts after the header is built and spans the rest of the chain, including
            // any later interceptors.
            val startTime = clock()
            val response = chain.proceed(request)
            recordLatency(response, request, clock() - startTime)
            response
        } else {
            chain.proceed(chain.request())
        }
    }

    private fun attachMetricHeader(chain: Interceptor.Chain): Request {
        val metric = store.load()
        // A stored rtt of 120, total of 180 and path of init give the header value 120|180|init.
        // With nothing stored, no header is added.
        val metricHeader = metric?.let { "${it.roundTripTime}|${it.totalTime}|${it.path}" }
        return chain.request().newBuilder()
            .also { request ->
                metricHeader?.also { metricValue ->
                    XMediatorLogger.debug(tag = RoundTripCategory.ROUNDTRIP_DEBUG_CATEGORY) {
                        buildConsumeMessage(metricValue, this, chain)
                    }
                    request.header("x3m-rtt", metricValue)
                }
            }.build()
    }

    private fun recordLatency(
        response: Response,
        request: Request,
        latency: Long
    ) {
        // Without a numeric x3m-pt header nothing is recorded, and the earlier metric stays in the
        // store.
        val serverProcessingTime = response.header("x3m-pt")?.toLongOrNull() ?: return
        // A latency of 180 ms with a server time of 60 gives 120; a server time above the latency
        // clamps the result to 0.
        val transportTime = (latency - serverProcessingTime).coerceAtLeast(0L)
        // Takes the last non-empty segment, so /v1/init/ gives init and a root path gives an empty
        // string.
        val path = request.url.pathSegments.lastOrNull { it.isNotEmpty() } ?: ""
        val metric = RoundTripMetric(
            roundTripTime = transportTime,
            totalTime = latency,
            path = path
        )
        XMediatorLogger.debug(tag = RoundTripCategory.ROUNDTRIP_DEBUG_CATEGORY) {
            addingMetricMessage(metric)
        }
        XMediatorLogger.info(tag = RoundTripCategory.ROUNDTRIP_CATEGORY) {
            metric.toJson()
        }
        store.save(metric)
    }

    companion object {
        fun buildConsumeMessage(metricValue: String, interceptor: RoundTripLatencyInterceptor, chain: Interceptor.Chain) =
            "Consuming metric $metricValue for path ${chain.request().url.pathSegments.lastOrNull { it.isNotEmpty() }.orEmpty()}"
        fun now() = SystemClock.elapsedRealtime()
        fun addingMetricMessage(metric: RoundTripMetric) = "Adding round trip metric $metric"
        /**
         * The short keys rtt, tt and p hold the transport time, total time and path in the info
         * log line.
         */
        fun RoundTripMetric.toJson() = JSONObject().apply {
            put("rtt", roundTripTime)
            put("tt", totalTime)
            put("p", path)
        }.toString()
    }
}
