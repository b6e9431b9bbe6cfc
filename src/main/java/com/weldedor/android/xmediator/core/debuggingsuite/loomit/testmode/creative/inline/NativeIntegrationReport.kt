/*
 * What a publisher's native layout offers to an ad: for each component, whether the layout has a
 * view for it. Shown by the test native ad's diagnostics dialog.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.inline

import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.native_.NativeComponent

internal class NativeIntegrationReport(view: NativeView) {

    val components: Map<NativeComponent, Boolean> = mapOf(
        NativeComponent.TITLE_LABEL to (view.title != null),
        NativeComponent.BODY_LABEL to (view.body != null),
        NativeComponent.CALL_TO_ACTION_BUTTON to (view.callToAction != null),
        NativeComponent.ICON_IMAGE_VIEW to (view.icon != null),
        NativeComponent.AD_BADGE to (view.adBadge != null),
        NativeComponent.MEDIA_VIEW to (view.media != null),
        NativeComponent.ADVERTISER_LABEL to (view.advertiser != null),
        NativeComponent.STORE_LABEL to (view.store != null),
        NativeComponent.PRICE_LABEL to (view.price != null),
        NativeComponent.STAR_RATING_VIEW to (view.starRating != null),
    )

    override fun toString(): String =
        components.entries.joinToString("\n") { (component, present) -> "${if (present) "✓" else "✗"} $component" }
}
