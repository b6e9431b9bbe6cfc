/*
 * Posts each request body over HttpURLConnection with Firebase Performance instrumentation and
 * folds every outcome into an HttpResult; any IOException becomes a null status carrying the
 * exception text.
 */
package io.garrivo.analytics.collector

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Default [Transport] over the platform's [HttpURLConnection]. */
public class HttpUrlConnectionTransport(
    private val baseUrl: String,
    private val timeoutMs: Int = 30_000,
) : Transport {

    override fun post(path: String, body: ByteArray, headers: Map<String, String>): HttpResult {
        val connection = try {
            // Trimming keeps one slash at the join: base "a/" plus path "/p" gives "a/p".
            FirebasePerfUrlConnection.instrument(URL(baseUrl.trimEnd('/') + path).openConnection())
                as HttpURLConnection
        } catch (error: IOException) {
            return HttpResult(status = null, error = error.toString())
        }
        return try {
            connection.apply {
                requestMethod = "POST"
                doOutput = true
                useCaches = false
                connectTimeout = timeoutMs
                readTimeout = timeoutMs
                headers.forEach { (name, value) -> setRequestProperty(name, value) }
                // Fixed-length streaming sends a known Content-Length without buffering, so
                // exactly body.size bytes must then be written.
                setFixedLengthStreamingMode(body.size)
            }.outputStream.use { it.write(body) }

            val status = connection.responseCode
            // A non-numeric Retry-After, such as an HTTP date, becomes null.
            val retryAfter = connection.getHeaderField("Retry-After")?.trim()?.toLongOrNull()
            // For statuses of 400 and above, the body comes from errorStream, which may be null,
            // and is kept only as error text.
            val responseBody = (if (status >= 400) connection.errorStream else connection.inputStream)?.use {
                it.readBytes().toString(Charsets.UTF_8)
            }
            HttpResult(status, retryAfter, responseBody.takeIf { status >= 400 })
        } catch (error: IOException) {
            HttpResult(status = null, error = error.toString())
        } finally {
            connection.disconnect()
        }
    }
}
