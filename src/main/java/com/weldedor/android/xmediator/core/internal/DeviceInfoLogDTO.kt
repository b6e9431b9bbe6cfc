/*
 * Holds a serializable snapshot of device details for logging. It has nine required strings, then
 * five nullable network and installer fields that default to null, so callers can build it without
 * them.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without their own SerialName, such as country, make and model, are encoded under
 * their Kotlin property names.
 */
@Suppress("ConstructorParameterNaming")
@Serializable
@SerialName("com.drabenex.xmediator.core.infrastructure.dto.DeviceInfoLogDTO")
internal data class DeviceInfoLogDTO(
    @SerialName("device_type")
    val deviceType: String,
    @SerialName("os_version")
    val osVersion: String,
    val country: String,
    val language: String,
    val make: String,
    val model: String,
    @SerialName("connection_type")
    val connectionType: String,
    val xifa: String,
    val ifa: String,
    @SerialName("private_dns_active") val privateDnsActive: Boolean? = null,
    @SerialName("private_dns_server") val privateDnsServer: String? = null,
    @SerialName("dns_servers") val dnsServers: String? = null,
    @SerialName("vpn_active") val vpnActive: Boolean? = null,
    @SerialName("installer_package") val installerPackage: String? = null,
)
