/*
 * Downloads images over HTTP and returns them as flows of bitmaps or drawables. It checks an
 * in-memory image cache first, then any download already running for the same URL. Each new
 * download is a hot shared flow that starts at once in the class's own scope, so callers asking
 * for one URL share a single request. A background collector stores the first non-null bitmap in
 * the cache and drops the in-flight entry, so later calls are served from the cache.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OkHttpImageDownloader(
    private val client: OkHttpClient,
    private val imagesRepository: InMemoryImagesRepository,
    private val coroutineContext: CoroutineContext = DispatcherProvider().ioDispatcher.value as CoroutineContext,
) : ImageDownloader {

    private val scope: CoroutineScope = CoroutineScope(coroutineContext)
    /**
     * Maps a URL to its shared in-flight download, so concurrent requests reuse that download
     * instead of issuing another call.
     */
    private val ongoingDownloads = ConcurrentHashMap<String, Flow<Bitmap?>>()

    fun Flow<Bitmap?>.bitmapToDrawableFlow(context: Context): Flow<Drawable?> {
        return this.map { bitmap ->
            bitmap?.let { BitmapDrawable(context.resources, it) }
        }
    }

    override fun getImageDrawable(url: String, context: Context): Flow<Drawable?> =
        getImage(url).bitmapToDrawableFlow(context)

    override fun getImage(url: String): Flow<Bitmap?> {
        // A cached bitmap skips the network entirely and is returned as a one-value flow.
        imagesRepository.get(url)?.let { return flowOf(it) }
        ongoingDownloads[url]?.let { return it }

        // The request runs on the given context, which is the IO dispatcher by default. The
        // catch turns a network or decode exception into a null value. shareIn with
        // Eagerly and replay 1 starts the request now and replays its result to collectors that
        // arrive later.
        val download = flow<Bitmap?> {
            val request = Request.Builder().url(url).build()
            val call = client.newCall(request)
            val response = call.await()
            if (response.isSuccessful) {
                val bytes = response.body!!.bytes()
                // decodeByteArray yields null for bytes it cannot decode, so an undecodable body
                // emits null, just like an unsuccessful status.
                emit(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            } else {
                response.close()
                emit(null)
            }
        }
            .flowOn(coroutineContext)
            .catch { emit(null) }
            .shareIn(scope, started = SharingStarted.Eagerly, replay = 1)

        // Caches the first downloaded bitmap and drops the in-flight entry
        scope.launch {
            val bitmap = download.first()
            if (bitmap != null) {
                imagesRepository.save(url, bitmap)
            }
            ongoingDownloads.remove(url)
        }

        // If another caller registered a download for this URL after the earlier lookup, that
        // existing flow is returned instead of this one.
        return ongoingDownloads.putIfAbsent(url, download) ?: download
    }
}

// Suspends until the call completes and resumes with its response. The call is enqueued through
// Firebase Performance's client, which traces it.
private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    FirebasePerfOkHttpClient.enqueue(this, object : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            // A cancelled Call also reports through onFailure. Skipping that case avoids resuming
            // a continuation that cancellation has already completed.
            if (!continuation.isCancelled) {
                continuation.resumeWithException(e)
            }
        }
    })
    // Cancelling the awaiting coroutine also cancels the OkHttp call. Any exception from cancel
    // is swallowed, because a cancellation handler must not throw.
    continuation.invokeOnCancellation {
        try {
            cancel()
        } catch (_: Throwable) {
        }
    }
}
