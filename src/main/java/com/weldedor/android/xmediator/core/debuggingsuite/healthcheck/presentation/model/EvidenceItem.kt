/*
 * One piece of evidence of a health-check issue, typed by what it names (an adapter, an ad type
 * and placement, a tracked event, a purchase, the user's properties) with how often it was seen.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

sealed class EvidenceItem {
    internal abstract val count: Int

    data class AdapterEvidenceItem(override val count: Int, val adapterName: String) : EvidenceItem()

    data class AdTypeEvidenceItem(override val count: Int, val adType: String, val placementId: String?) : EvidenceItem()

    data class EventEvidenceItem(override val count: Int, val eventName: String, val eventProperties: String?) : EvidenceItem()

    data class PurchaseEvidenceItem(override val count: Int, val purchase: String, val price: String?) : EvidenceItem()

    data class UserPropertiesEvidenceItem(override val count: Int, val userId: String?, val customProperties: String?) : EvidenceItem()

    data class GenericEvidenceItem(override val count: Int) : EvidenceItem()
}
