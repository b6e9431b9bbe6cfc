/*
 * Which of the SDK's public interfaces a health-check event came through: the simplified one of
 * XMediatorAds.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event

enum class SdkInterface {
    Simplified,
}
