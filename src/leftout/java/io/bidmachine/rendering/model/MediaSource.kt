/*
 * Turns raw URL strings into a single media source, or null when nothing is left after
 * normalization and validity checks.
 */
package io.bidmachine.rendering.model

import android.webkit.MimeTypeMap
import io.bidmachine.util.Utils
import io.bidmachine.util.isValidUrl

/**
 * Streams the first valid m3u8 url if there is one, otherwise preloads all valid urls.
 */
fun List<String>.pickSource(): MediaSource? {
    val validSources = asSequence()
        .map { Utils.normalizeUrl(it) }
        .filter { it.isValidUrl() }
        .toList()
    // Empty input, or input where every URL fails validation, yields no source.
    if (validSources.isEmpty()) return null
    val checkDomainStream = validSources
        .firstOrNull { url ->
            try {
                // The extension comparison ignores case, so an uppercase M3U8 extension also
                // counts as a stream.
                MimeTypeMap.getFileExtensionFromUrl(url)
                    .equals("m3u8", true)
            } catch (t: Throwable) {
                // A failed extension lookup counts as not m3u8, so one malformed URL cannot stop
                // the search.
                false
            }
        }
    // For example, with an mp4 URL listed before an m3u8 URL, only the m3u8 one is kept and
    // streamed.
    return if (checkDomainStream != null) {
        UrlMediaSource(
            checkDomainStream,
            MediaSource.DeliveryType.STREAM
        )
    } else {
        UrlMediaSource(
            validSources,
            MediaSource.DeliveryType.PRELOAD
        )
    }
}
