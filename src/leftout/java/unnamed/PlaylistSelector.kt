/*
 * Picks a playback source from a list of manifest URLs: entries are URL-decoded and blanks
 * dropped, then either the first m3u8 URL alone or all remaining URLs form the result.
 */
package unnamed

import android.webkit.MimeTypeMap

object PlaylistSelector {

    fun pickSource(manifests: List<String>): PlaylistSource? {
        val cleaned = manifests
            .map(TrimMapper)
            .filter(NotBlankFilter)

        // Returns null for an empty list, or when every entry is blank after decoding.
        if (cleaned.isEmpty()) return null

        // An m3u8 URL is played as a stream; otherwise all URLs are preloaded.
        val liveUrl = cleaned.firstOrNull { url ->
            runCatching {
                // runCatching turns any exception from the extension lookup into false, so that
                // URL is treated as not m3u8.
                MimeTypeMap.getFileExtensionFromUrl(url).equals("m3u8", ignoreCase = true)
            }.getOrDefault(false)
        }

        return if (liveUrl != null) {
            PlaylistSourceImpl(liveUrl, PlaylistSource.Kind.STREAM)
        } else {
            PlaylistSourceImpl(cleaned, PlaylistSource.Kind.PRELOAD)
        }
    }
}
