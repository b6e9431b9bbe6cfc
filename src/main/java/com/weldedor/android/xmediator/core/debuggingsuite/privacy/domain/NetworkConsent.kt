/*
 * A partner network in the CMP vendor list, with its vendor id in the list it belongs to.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

data class NetworkConsent(val name: String, val vendorId: Int?)
