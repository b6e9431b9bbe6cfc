/*
 * Exposes a resource at a URI as a buffered byte source, with its media type guessed from the URI
 * path unless one is given. Each source() call opens a new stream through Firebase Performance's
 * monitored URL connection.
 */
package unnamed

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.InputStream
import java.net.URI
import java.net.URISyntaxException
import java.net.URL

class UriSource(
    val uri: URI,
    override val mediaType: MediaType = MediaType.fromPath(uri.path),
    override val contentLength: Long? = null
) : ResourceSource() {
    @Throws(URISyntaxException::class)
    constructor(url: URL, mediaType: MediaType = MediaType.fromPath(url.path)) :
            this(url.toURI(), mediaType)

    override fun source(): BufferedSource {
        val stream: InputStream = FirebasePerfUrlConnection.openStream(uri.toURL())
        return stream.toBufferedSource(bufferPool = defaultBufferPool())
    }
}
