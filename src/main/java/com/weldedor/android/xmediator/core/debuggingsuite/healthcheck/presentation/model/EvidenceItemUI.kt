/*
 * A piece of evidence as the health-check screen shows it; text gives its line.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

sealed class EvidenceItemUI(val count: Int) {
    abstract val text: String

    class AdapterEvidenceItemUI(count: Int, val adapterName: String) : EvidenceItemUI(count) {
        override val text get() = "$adapterName (x$count)"
    }

    class AdTypeEvidenceItemUI(count: Int, val adType: String, val placementId: String?) : EvidenceItemUI(count) {
        override val text get() = "$adType ${placementId.orEmpty()} (x$count)".replace("  ", " ")
    }

    class UserPropertiesEvidenceItemUI(count: Int, val userId: String?, val customProperties: String?) : EvidenceItemUI(count) {
        override val text get() = listOfNotNull(userId?.let { "user id: $it" }, customProperties).joinToString(", ") + " (x$count)"
    }

    class EventEvidenceItemUI(count: Int, val eventName: String, val eventProperties: String?) : EvidenceItemUI(count) {
        override val text get() = "$eventName${eventProperties?.let { " {$it}" }.orEmpty()} (x$count)"
    }

    class PurchaseEvidenceItemUI(count: Int, val purchase: String, val price: String?) : EvidenceItemUI(count) {
        override val text get() = "$purchase${price?.let { " $it" }.orEmpty()} (x$count)"
    }

    class GenericEvidenceItemUI(count: Int) : EvidenceItemUI(count) {
        override val text get() = "x$count"
    }
}
