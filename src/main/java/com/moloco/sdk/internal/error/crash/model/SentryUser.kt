/*
 * Serializes the Sentry event's user as one IP address field, written under the JSON key
 * ip_address.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a user in Sentry.
 */
@Serializable
class SentryUser(
    @SerialName("ip_address")
    val ipAddress: String = DEFAULT_IP_ADDRESS
) {
    companion object {
        /**
         * Value serialized whenever the constructor is called without an address.
         */
        internal const val DEFAULT_IP_ADDRESS = "{{auto}}"
    }
}
