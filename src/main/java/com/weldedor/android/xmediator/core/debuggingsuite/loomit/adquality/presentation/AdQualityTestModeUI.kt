/*
 * The ad-quality module's test mode on screen: its status, the button that forces it (when it can
 * be forced) and the notice to restart.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

data class AdQualityTestModeUI(val statusText: String, val buttonText: String?, val noticeText: String?)
