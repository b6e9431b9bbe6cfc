/*
 * The glow behind a loyalty screen in the second layout: a radial gradient of the style's colors.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

public class GlowView extends View {
    private WPStyle style;

    public GlowView(Context context) {
        super(context);
    }

    public void setGlowBackground(WPStyle style) {
        this.style = style;
        if (style == null || style.getColor() == null || style.getColor().getColors() == null
                || style.getColor().getColors().size() < 2) {
            setBackground(null);
            return;
        }
        GradientDrawable glow = new GradientDrawable();
        glow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        glow.setGradientRadius(Math.max(getWidth(), getHeight()) / 2f + 1);
        glow.setColors(ShapeBackground.colors(style.getColor().getColors()));
        setBackground(glow);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setGlowBackground(style);
    }
}
