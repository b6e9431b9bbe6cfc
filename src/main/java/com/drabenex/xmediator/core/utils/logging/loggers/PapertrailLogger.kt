/*
 * Sends log lines to an HTTP endpoint through Retrofit. log only puts a message on the LogsSender
 * channel. A ticker that fires every five seconds, first at once, is handed to LogsSender together
 * with sendLogs as the callback, and any failure in that loop is dropped.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.weldedor.android.xmediator.core.internal.LogsSender
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

/**
 * Queues log lines and posts them in batches to the Papertrail HTTP endpoint.
 **/
internal class PapertrailLogger(
    private val url: String,
    private val token: String,
    client: OkHttpClient,
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val sender = LogsSender(scope)

    private val api = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .client(client)
        .build()
        .create(PapertrailApi::class.java)

    private suspend fun sendLogs(logs: List<String>) {
        // Lines are joined with newlines, so [a, b] becomes a body of a then b on the next line,
        // with no trailing newline.
        val plain = logs.joinToString("\n")
        val body: RequestBody = plain.toRequestBody(contentType = "text/plain".toMediaType())

        val endPoint: String = if (url.endsWith("/")) url.removeSuffix("/") else url
        api.postLogs(endPoint, token, body)
    }

    init {
        val ticker = ticker(delayMillis = 5 * 1000L, initialDelayMillis = 0)
        // Failures while sending are ignored
        scope.launch(CoroutineExceptionHandler { _, _ -> }) {
            sender.sendLogsPeriodically(ticker, ::sendLogs)
        }
    }

    suspend fun log(it: String) {
        sender.channel.send(LogsSender.Message(it))
    }

    companion object
}
