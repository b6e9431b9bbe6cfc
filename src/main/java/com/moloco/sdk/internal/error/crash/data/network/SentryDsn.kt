package com.moloco.sdk.internal.error.crash.data.network

import java.net.URI

/**
 * Reduces a Sentry DSN (`https://<publicKey>@<host>/<projectId>`) to the pieces the envelope
 * uploader needs:
 *
 *  - [envelopeUrl]: `<scheme>://<host>/api/<projectId>/envelope/`.
 *  - [authHeader]: the static `Sentry sentry_key=<publicKey>, sentry_version=7` header.
 *
 * Returns `null` when the DSN cannot be used to derive those pieces.
 */
internal class SentryDsn private constructor(
    val envelopeUrl: String,
    val authHeader: String,
) {
    companion object {
        const val AUTH_HEADER_NAME = "X-Sentry-Auth"
        const val SENTRY_PROTOCOL_VERSION = 7

        fun parse(dsn: String?): SentryDsn? {
            val raw = dsn?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return try {
                val uri = URI(raw)
                // Everything before '@' is used verbatim as the public key.
                val publicKey = uri.userInfo?.takeIf { it.isNotBlank() } ?: return null
                val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
                val scheme = uri.scheme?.takeIf { it.isNotBlank() } ?: return null
                // The project id is the last path segment: "/sub/42/" yields "42", dropping any
                // prefix.
                val projectId = uri.path.trim('/').substringAfterLast('/').takeIf { it.isNotBlank() } ?: return null
                // Port -1 means none was given; an explicit port stays in the envelope URL.
                val authority = if (uri.port == -1) host else "$host:${uri.port}"
                SentryDsn(
                    envelopeUrl = "$scheme://$authority/api/$projectId/envelope/",
                    authHeader = "Sentry sentry_key=$publicKey, sentry_version=$SENTRY_PROTOCOL_VERSION",
                )
            } catch (e: Exception) {
                // A malformed DSN makes URI throw, and this is reported as null like any missing
                // field.
                null
            }
        }
    }
}
