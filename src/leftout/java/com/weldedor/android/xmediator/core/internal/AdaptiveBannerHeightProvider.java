/*
 * Maps a dp width to an adaptive banner height using three fixed width bands, behind a feature
 * toggle.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.math.MathKt;

public final class AdaptiveBannerHeightProvider implements AdaptiveBannerHeightCalculator {
    // Height is the width scaled by a ratio that depends on the width band; 0 when the toggle is off.
    @Override
    public final Integer calculateHeight(int dpWidth) {
        if (!XMediatorToggles.INSTANCE.isAppLovinAdaptiveBannerEnabled$com_weldedor_android_xmediator_core()) {
            return 0;
        }
        // The bands are 600 and up, 451 to 599, and 450 or less. Before L0, 728 gives about 90.0,
        // 468 gives 60.0 and 320 gives 50.0.
        if (dpWidth >= 600) {
            return MathKt.roundToInt((float) dpWidth / 8.088889f);
        }
        if (dpWidth > 450) {
            return MathKt.roundToInt((float) dpWidth / 7.8f);
        }
        return MathKt.roundToInt((float) dpWidth / 6.4f);
    }
}
