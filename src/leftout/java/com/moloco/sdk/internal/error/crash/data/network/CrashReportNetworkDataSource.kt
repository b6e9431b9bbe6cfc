/*
 * Uploads a crash envelope with one HTTP POST on the IO dispatcher and turns the outcome into a
 * CrashReportPostResult. postEnvelope gzips the body when it can, then sets the envelope content
 * type, the optional auth header and a timeout. It passes the response to toPostResult, which for
 * status 429 reads Retry-After through parseRetryAfterMillis. Every exception except cancellation
 * becomes Unknown, so callers get a result instead of an exception. The clock is injected, so a
 * date-form Retry-After is measured against a supplied time.
 */
package com.moloco.sdk.internal.error.crash.data.network

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.DispatcherProvider
import com.moloco.sdk.internal.scheduling.defaultDispatcherProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.requestTimeout
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.withContext

/**
 * [CrashReportDataSource] backed by the SDK's shared Ktor [HttpClient].
 *
 * Performs a single best-effort POST and reports what happened.
 *
 * When gzip compression succeeds the envelope is sent with `Content-Encoding: gzip`;
 * otherwise the raw bytes go out unwrapped. Either way the request carries
 * `Content-Type: application/x-sentry-envelope` and, when configured, the
 * `X-Sentry-Auth` authentication header derived from the DSN public key.
 */
internal class CrashReportNetworkDataSource(
    private val client: HttpClient,
    private val authHeader: String? = null,
    private val nowMillisProvider: () -> Long = System::currentTimeMillis,
    private val dispatcherProvider: DispatcherProvider = defaultDispatcherProvider(),
) : CrashReportDataSource {

    override suspend fun postEnvelope(
        envelopeUrl: String,
        body: ByteArray
    ): CrashReportPostResult =
        withContext(dispatcherProvider.io) {
            try {
                // A compression failure yields null rather than failing the upload, and the raw
                // body is sent instead.
                val compressed = runCatching { gzipCompress(body) }.getOrNull()
                MolocoLogger.info(
                    LOG_TAG,
                    "POST crash envelope → $envelopeUrl (${body.size} bytes" +
                        (compressed?.let { ", gzip ${it.size} bytes" } ?: "") +
                        ", auth=${authHeader != null})"
                )
                MolocoLogger.debugBuildLog(LOG_TAG, "Crash envelope body:\n${body.toString(Charsets.UTF_8)}")
                client.post(envelopeUrl) {
                    contentType(ContentType.parse("application/x-sentry-envelope"))
                    // The Content-Encoding header is added only when the body really is the gzip
                    // output, so the header always matches the bytes sent.
                    if (compressed != null) {
                        headers { acceptGzip() }
                        setBody(compressed)
                    } else {
                        setBody(body)
                    }
                    authHeader?.let { header ->
                        headers { addSentryAuthHeader(header) }
                    }
                    // The request is limited to 10 seconds; a timeout surfaces as an exception and
                    // ends as Unknown below.
                    requestTimeout(TIMEOUT_MILLIS)
                }.also { response ->
                    MolocoLogger.info(
                        LOG_TAG,
                        "Crash envelope response: ${response.status.value} from $envelopeUrl"
                    )
                }.let { toPostResult(it) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still cancels instead of being
                // reported as an Unknown result.
                throw e
            } catch (e: Exception) {
                MolocoLogger.error(LOG_TAG, "Crash report POST failed", e)
                CrashReportPostResult.Unknown
            }
        }

    private fun toPostResult(response: HttpResponse): CrashReportPostResult {
        val code = response.status.value
        return when {
            // Any 2xx status counts as delivered, not only 200.
            code in 200..299 -> CrashReportPostResult.Success
            // This case must come before the 4xx range, because 429 also falls inside 400..499.
            code == HTTP_TOO_MANY_REQUESTS ->
                CrashReportPostResult.RateLimited(parseRetryAfterMillis(response.headers[HttpHeaders.RetryAfter]))
            code in 400..499 -> CrashReportPostResult.ClientError(code)
            else -> CrashReportPostResult.Unknown
        }
    }

    // Retry-After is either a number of seconds or an HTTP date.
    private fun parseRetryAfterMillis(value: String?): Long? {
        val raw = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Numeric form is treated as seconds, with fractions allowed: "120" gives 120000 ms and
        // "1.5" gives 1500 ms. A negative value is clamped to 0.
        raw.toDoubleOrNull()?.let { seconds ->
            return (seconds * 1000.0).toLong().coerceAtLeast(0L)
        }
        try {
            val date = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US).parse(raw)
            if (date != null) {
                // A date already in the past gives 0 rather than a negative delay.
                return (date.time - nowMillisProvider()).coerceAtLeast(0L)
            }
        } catch (e: Exception) {
        }
        // A value that is neither a number nor a parsable date yields null, so RateLimited carries
        // no delay.
        return null
    }

    private fun gzipCompress(bytes: ByteArray): ByteArray {
        val output = ByteArrayOutputStream(bytes.size / 2)
        // use closes the gzip stream, which writes its trailer; toByteArray must come after the
        // close, or the output would be incomplete.
        GZIPOutputStream(output).use { it.write(bytes) }
        return output.toByteArray()
    }

    private fun HeadersBuilder.acceptGzip() = append(HttpHeaders.ContentEncoding, CONTENT_ENCODING_GZIP)

    private fun HeadersBuilder.addSentryAuthHeader(header: String) = append(SentryDsn.AUTH_HEADER_NAME, header)

    private companion object {
        const val LOG_TAG = "CrashReportNetworkDataSource"
        const val TIMEOUT_MILLIS = 10_000L
        const val HTTP_TOO_MANY_REQUESTS = 429
        const val DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz"
        const val CONTENT_ENCODING_GZIP = "gzip"
    }
}
