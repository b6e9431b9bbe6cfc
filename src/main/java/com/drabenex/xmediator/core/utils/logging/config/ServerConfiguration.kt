/*
 * Holds a log server endpoint and token, and checks that the endpoint parses as an http or https
 * URI with a non-blank host; a parse failure yields false.
 */
package com.drabenex.xmediator.core.utils.logging.config

import java.net.URI

class ServerConfiguration(endpoint: String, token: String) {
    val endpoint = endpoint
    val token = token

    fun isValidUrl(): Boolean =
        try {
            val uri = URI(endpoint)
            (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()
        } catch (_: Throwable) {
            false
        }
}
