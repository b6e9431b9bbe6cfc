/*
 * Chooses an adaptive banner size from the screen. The width is the given dp width, or else the
 * display width in dp. The height is the tallest suggestion from the two height strategies,
 * clamped between 50 and a cap. The cap is 15% of the screen height, kept between 50 and 90. The
 * result keeps the caller's original width argument, which may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.drabenex.xmediator.core.api.Banner;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class AdaptiveBannerSizeProvider implements BannerSizeProvider {

  @NotNull
  public final List<AdaptiveBannerHeightCalculator> sizeStrategies = CollectionsKt.listOf(new AdaptiveBannerHeightCalculator[] { new AdMobAdaptiveBannerSize(), new AdaptiveBannerHeightProvider() });

  @NotNull
  public final Context context;

  public AdaptiveBannerSizeProvider(Context application) {
    super();
    this.context = application;
  }

  @NotNull
  @java.lang.Override()
  public Banner.Size getBannerSize(@Nullable
          Integer screenWidthDp) {
    // Pixels divided by density give dp; for example 1080 px at density 2.625 is about 411.4
    // before MathKt.roundToInt.
    int adWidth = screenWidthDp != null ? screenWidthDp : MathKt.roundToInt(((float)context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density));
    float var10000 = context.getResources().getDisplayMetrics().density;
    int screenHeightDp = MathKt.roundToInt(((float)context.getResources().getDisplayMetrics().heightPixels / var10000));
    // A 731 dp tall screen gives 109.65, which the inner min caps at 90; a 300 dp screen gives
    // about 45, which the outer max raises to 50.
    int maxHeight = Integer.max(50, Integer.min(90, MathKt.roundToInt(screenHeightDp * 0.15F)));
    // Tallest height suggested by the strategies, or null when there are none
    Iterator<AdaptiveBannerHeightCalculator> iterator = sizeStrategies.iterator();
    Integer tallest;
    if (!iterator.hasNext()) {
      tallest = null;
    } else {
      tallest = iterator.next().calculateHeight(adWidth);
      while (iterator.hasNext()) {
        Integer candidate = iterator.next().calculateHeight(adWidth);
        // Only a strictly larger candidate replaces the current value, so on a tie the earlier
        // strategy's answer is kept.
        if (tallest.compareTo(candidate) < 0) {
          tallest = candidate;
        }
      }
    }
    int adHeight = tallest != null ? tallest.intValue() : 50;
    // With suggestions of 60 and 100 and a cap of 90 the height is 90; with no strategies it is
    // 50.
    adHeight = Integer.max(50, Integer.min(maxHeight, adHeight));
    return new Banner.Size.Adaptive(adWidth, adHeight, screenWidthDp);
  }
}
