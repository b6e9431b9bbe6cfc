/*
 * The mediators whose debugger the suite knows, each by the class name of its adapter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

enum class MediatorDebugger(val className: String) {
    MAX("com.drabenex.xmediator.mediation.applovin.XMediatorMaxMediationNetwork"),
    LEVELPLAY("com.drabenex.xmediator.mediation.levelplay.XMediatorLevelPlayMediation"),
    FAIRBID("com.drabenex.xmediator.mediation.fairbid.XMediatorFairBidPostbidMediationNetwork"),
    ADMOB("com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdsMediationNetwork"),
    X3M("com.weldedor.android.xmediator.core.api.XMediatorAds"),
}
