/*
 * Converts between platform socket addresses and SocketWrapper, picking the wrapper from the
 * address's runtime type.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.SocketAddress

object SocketAddressAdapter {

    fun wrap(address: SocketAddress): SocketWrapper {
        // Unix domain addresses are matched by class name instead of a type check, so that class
        // is never referenced directly. Any other type goes to IllegalStateHelper.fail.
        return when (address) {
            is InetSocketAddress -> InetSocketWrapper(address)
            else -> when (address.javaClass.name) {
                "java.net.UnixDomainSocketAddress" -> UnixSocketWrapper(address)
                else -> IllegalStateHelper.fail("Unknown socket address type")
            }
        }
    }

    fun unwrap(socket: SocketWrapper): SocketAddress {
        return socket.address
    }
}
