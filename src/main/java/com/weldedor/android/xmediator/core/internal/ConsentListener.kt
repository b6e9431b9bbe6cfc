/*
 * Receives the consent signals a consent-management platform stores on the device: the IAB TCF
 * and AC strings, whether GDPR applies (1, 0, or -1 when unknown), the US privacy string and the
 * GPP string with its section ids. A null value means the signal was removed.
 */
package com.weldedor.android.xmediator.core.internal

interface ConsentListener {
    fun onTcString(value: String?)

    fun onAcString(value: String?)

    fun onGdprApplies(value: Int)

    fun onUsPrivacy(value: String?)

    fun onGppString(value: String?)

    fun onGppSectionId(value: String?)
}
