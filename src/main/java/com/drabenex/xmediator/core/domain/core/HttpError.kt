/*
 * Models HTTP failures as either an unexpected error carrying a message, or a socket timeout whose
 * message is its own class name.
 */
package com.drabenex.xmediator.core.domain.core

@Deprecated("Used only for backwards compatibility with PrebidMobile")
sealed class HttpError {
    abstract val message: String

    data class Unexpected(override val message: String) : HttpError()
    object SocketTimeout : HttpError() {
        override val message: String = this::class.simpleName.orEmpty()
    }
}
