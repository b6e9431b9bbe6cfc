/*
 * Maps a usable width in dp to a banner height. It returns 0 when the toggle is off. Otherwise it
 * applies width bands that either scale the width by a fixed ratio or return a constant.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.math.MathKt;

public final class AdMobAdaptiveBannerSize implements AdaptiveBannerHeightCalculator {
  @Override
  public final Integer calculateHeight(final int usableWidthDp) {
    int _tmp;
    if (!XMediatorToggles.INSTANCE.isAdMobAdaptiveBannerEnabled$com_weldedor_android_xmediator_core()) {
      _tmp = 0;
    } else {
      // Above 655 the height keeps the 728x90 ratio, so a width of 700 gives 700/728*90 ≈ 86.5,
      // rounded to 87.
      if (usableWidthDp > 655) {
        _tmp = MathKt.roundToInt(usableWidthDp / 728.0f * 90.0f);
      } else {
        if (usableWidthDp > 632) {
          _tmp = 81;
        } else {
          if (usableWidthDp > 526) {
            _tmp = MathKt.roundToInt(usableWidthDp / 468.0f * 60.0f);
          } else {
            if (usableWidthDp > 432) {
              _tmp = 68;
            } else {
              // At 432 or less the 320x50 ratio applies, so 360 gives 56.25, rounded to 56.
              _tmp = MathKt.roundToInt(usableWidthDp / 320.0f * 50.0f);
            }
          }
        }
      }
    }
    return _tmp;
  }
}
