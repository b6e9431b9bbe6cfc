/*
 * Pairs a mapping name with a string-to-string map of networks.
 */
package com.weldedor.android.xmediator.core.internal

data class MediationNetworkMapping(val name: String, val networks: Map<String, String>)
