/*
 * Applies server-requested pacing to waterfall requests in the OkHttp chain. A response carrying a
 * numeric x3m-pacing header and a placement id marks that placement as throttled in the store.
 * While that placement is throttled, later waterfall requests with its header wait for the
 * configured sleep and get a local response instead of reaching the network.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class PacingInterceptor : Interceptor {
    private val pacingStore: PacingStore = ThrottleCache()
    private val sleeper: PacingSleeper = SleepMillisImpl()
    private val config = XMediatorConfig

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val placementId = request.headers.get("x3m-placement-id")
        val path = request.url.encodedPath
        // Compares only the last path segment: "/v1/xmediator/waterfall" matches, but a trailing
        // slash leaves an empty last segment and does not.
        val isWaterfall = path.split("/").lastOrNull() ==
            "xmediator/waterfall".split("/").lastOrNull()


        // Requests without the placement header, or whose path does not end at waterfall, always
        // go to the network.
        if (placementId != null && isWaterfall && pacingStore.isThrottled(placementId)) {
            XMediatorLogger.warning(PacingLogTag.tag) { pacingAppliedMessage(this) }
            sleeper.sleep(config.currentConfig().sleepDuration)
            // The chain is never proceeded for this request; the caller gets code 801, outside the
            // standard HTTP range, with an empty body.
            return syntheticPacingResponse(request)
        }

        val response = chain.proceed(request)
        val headers = parsePacingHeaders(response.headers)
        // The throttled id comes from the response headers, not the request, so any response,
        // waterfall or not, can start pacing.
        headers?.let { (id, timeout) -> pacingStore.throttle(id, timeout) }

        return response
    }

    private companion object {

        private fun parsePacingHeaders(headers: Headers): Pair<String, Long>? {
            // A non-numeric value such as "abc" parses to null, and no pacing is recorded.
            val pacingSeconds = headers["x3m-pacing"]?.toLongOrNull()
            val placementId = headers["x3m-placement-id"]

            return if (pacingSeconds != null && placementId != null) {
                XMediatorLogger.warning(PacingLogTag.tag) { pacingHeadersMessage(pacingSeconds, placementId) }
                placementId to pacingSeconds
            } else null
        }

        private fun pacingHeadersMessage(
            pacingSeconds: Long?,
            placementId: String,
        ) = "Pacing headers: pacingTimeout = $pacingSeconds, placementId = $placementId"

        private fun pacingAppliedMessage(interceptor: PacingInterceptor) =
            "Pacing applied sleep duration: ${interceptor.config.currentConfig().sleepDuration}"

        private fun syntheticPacingResponse(request: Request): Response = Response.Builder()
            .code(801)
            .message("pacing")
            .protocol(Protocol.HTTP_2)
            .body("".toResponseBody())
            .request(request)
            .build()
    }
}
