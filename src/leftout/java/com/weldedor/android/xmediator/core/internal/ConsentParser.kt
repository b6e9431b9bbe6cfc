/*
 * Parses a consent string of the form first~id.id.id and answers whether a given vendor id appears
 * in its list of ids.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class ConsentParser : VendorConsentSource {

    private var consentString: String? = null
    private var purposeIds: List<String>? = null

    override fun parse(consentString: String?) {
        purposeIds = null
        if (consentString == null) {
            this.consentString = null
            return
        }

        val bitFields = consentString.split("~")
        if (bitFields.isNotEmpty()) {
            this.consentString = bitFields[0]
            // The id list is read only when the leading field is "1" or "2". For example, "2~1.35"
            // stores the ids "1" and "35".
            if (this.consentString != "1" && this.consentString != "2") return

            if (bitFields.size > 1) {
                purposeIds = bitFields[1].split(".")
            }
        } else {
            XMediatorLogger.error(LogTags.vendorConsent) { decodeErrorMessage(consentString) }
        }
    }

    /**
     * Returns null while no id list has been parsed, otherwise whether the id's decimal text is in
     * the list, so hasPurpose(35) is true for the example above.
     */
    override fun hasPurpose(vendorId: Int): Boolean? {
        val purposes = purposeIds
        return purposes?.contains(vendorId.toString())
    }

    private companion object {
        fun decodeErrorMessage(consentString: String) = "Error decoding AC consent: $consentString"
    }
}
