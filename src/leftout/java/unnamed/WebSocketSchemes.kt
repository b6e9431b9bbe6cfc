package unnamed

/**
 * Scheme checks for URL protocols.
 */
object WebSocketSchemes {
    /** Returns true if [protocol] is either a secure WebSocket (`wss`) or non-secure (`ws`). */
    fun isWebSocket(protocol: UrlScheme): Boolean = protocol.name == "ws" || protocol.name == "wss"

    /** Returns true if [protocol] is either a secure HTTP (`https`) or secure WebSocket
     * (`wss`). */
    fun isSecure(protocol: UrlScheme): Boolean = protocol.name == "https" || protocol.name == "wss"
}
