/*
 * A rounded background filled with a loyalty color style: one color, or a linear or radial
 * gradient of them.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.syrira.syriraSDK.loyalty.model.base.WPColorStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPShape;
import com.syrira.syriraSDK.utils.SyriraUtils;

import java.util.List;

public class ShapeBackground {
    private final GradientDrawable drawable = new GradientDrawable() {
        @Override
        protected void onBoundsChange(Rect bounds) {
            // A radial gradient spreads from the centre to the far edge.
            setGradientRadius(Math.max(bounds.width(), bounds.height()) / 2f + 1);
            super.onBoundsChange(bounds);
        }
    };

    public void setCorners(WPShape shape, Context context) {
        drawable.setCornerRadius(shape == null ? 0 : SyriraUtils.convertDpToPixel(shape.getCornerRadius(), context));
    }

    public void setColor(WPColorStyle style) {
        if (style == null || style.getColors() == null || style.getColors().isEmpty()) {
            return;
        }
        int[] colors = colors(style.getColors());
        if (colors.length == 1 || "solid".equals(style.getType())) {
            drawable.setColor(colors[0]);
            return;
        }
        drawable.setGradientType("radial".equals(style.getType()) ? GradientDrawable.RADIAL_GRADIENT
                : GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(colors);
    }

    public GradientDrawable drawable() {
        return drawable;
    }

    public static int[] colors(List<String> colors) {
        int[] parsed = new int[colors.size()];
        for (int i = 0; i < parsed.length; i++) {
            parsed[i] = Color.parseColor(colors.get(i));
        }
        return parsed;
    }
}
