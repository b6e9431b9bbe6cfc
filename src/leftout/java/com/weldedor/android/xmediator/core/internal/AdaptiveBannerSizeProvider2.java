/*
 * Computes an adaptive banner size in dp. The width is the fixed width when one is given,
 * otherwise the screen width in pixels divided by the display density. The height is then derived
 * from that width and the screen height.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.drabenex.xmediator.core.api.Banner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;

public final class AdaptiveBannerSizeProvider2 implements BannerSizeProvider{
    @NotNull
    public final Context context;

    public AdaptiveBannerSizeProvider2(@NotNull Context context) {
        this.context = context;
    }

    @Override
    @NotNull
    public final Banner.Size getBannerSize(@Nullable Integer fixedWidthDP) {
        int widthDP;
        if (fixedWidthDP != null) {
            widthDP = fixedWidthDP.intValue();
        } else {
            float density = this.context.getResources().getDisplayMetrics().density;
            widthDP = MathKt.roundToInt(((float) this.context.getResources().getDisplayMetrics().widthPixels) / density);
        }
        float density = this.context.getResources().getDisplayMetrics().density;
        // At most 20% of the screen height, capped at 150dp
        int defaultHeight = Math.min(150, MathKt.roundToInt(MathKt.roundToInt(((float) this.context.getResources().getDisplayMetrics().heightPixels) / density) * 0.2f));
        float ratio = ((float) widthDP) / 320.0f;
        int proportionalHeight = MathKt.roundToInt(100.0f * ratio);
        int height = Math.max(100, proportionalHeight);
        // With width 640 the proportional height is 200, and on an 800 dp tall screen the cap is
        // min(150, 160) = 150, so the result is 150. With width 320 on a 400 dp screen the height
        // is max(100, 100) = 100 and the cap is 80, so the result is 80. On a 200 dp screen the
        // cap of 40 is raised to the 50 floor.
        int finalHeight = Math.max(50, Math.min(height, defaultHeight));
        return new Banner.Size.Adaptive(widthDP, finalHeight, fixedWidthDP);
    }
}
