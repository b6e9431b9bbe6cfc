/*
 * Works out an adaptive banner size from a width in dp and the screen metrics. Two fixed
 * width-to-height strategies each propose a height. The largest proposal is kept and clamped
 * between 50 and a screen-based ceiling.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.drabenex.xmediator.core.api.Banner;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerSizeCalculator implements BannerSizeProvider {
    @NotNull
    public final Context context;
    @NotNull
    public final List<IndexTransform> strategies;

    public BannerSizeCalculator(Context context) {
        List strategies = CollectionsKt.listOf(new IndexTransform[] {new FullWidthTransform(), new ScaledWidthTransform()});

        strategies.getClass();

        this.context = context;
        this.strategies = strategies;
    }

    @Override
    @NotNull
    public final Banner.Size getBannerSize(@Nullable Integer width) {
        int finalWidth;
        if (width != null) {
            finalWidth = width;
        } else {
            // Screen width in dp
            finalWidth = MathKt.roundToInt(this.context.getResources().getDisplayMetrics().widthPixels
                    / this.context.getResources().getDisplayMetrics().density);
        }

        float density = this.context.getResources().getDisplayMetrics().density;
        // 15% of the screen height in dp, kept between 50 and 90
        int maxHeight = Math.max(50,
                Math.min(90, MathKt.roundToInt(MathKt.roundToInt(this.context.getResources().getDisplayMetrics().heightPixels / density) * 0.15F)));
        Iterator<IndexTransform> iterator = this.strategies.iterator();
        Integer bestHeight;
        if (!iterator.hasNext()) {
            bestHeight = null;
        } else {
            bestHeight = iterator.next().transform(finalWidth);
            while (iterator.hasNext()) {
                Integer candidate = iterator.next().transform(finalWidth);
                // Only a strictly larger candidate replaces the current one, so a tie keeps the
                // earlier strategy's height.
                if (bestHeight.compareTo(candidate) < 0) {
                    bestHeight = candidate;
                }
            }
        }
        // The null fallback applies only to an empty list, which the constructor never builds. The
        // result always lies between 50 and maxHeight.
        int heightToReturn = Math.max(50, Math.min(maxHeight, bestHeight != null ? bestHeight.intValue() : 50));

        // The caller's original width goes in as the third argument, so a null request stays
        // distinguishable from the computed width.
        return new Banner.Size.Adaptive(finalWidth, heightToReturn, width);
    }
}
