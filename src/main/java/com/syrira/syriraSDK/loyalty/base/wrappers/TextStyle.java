/*
 * A loyalty text style resolved for drawing: typeface, size in pixels, color, stroke, shadow and
 * underline. Shadows and underlines are left off on low-density screens.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.model.base.WPShadow;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

public class TextStyle {
    public Typeface typeface = Typeface.DEFAULT;
    public float textSize;
    public int textColor = Color.WHITE;
    public float strokeWidth;
    public boolean hasShadow;
    public float shadowRadius;
    public float[] shadowOffset = new float[2];
    public int shadowColor;
    public boolean underline;
    public boolean effectsDisabled;

    /**
     * Takes what the style sets; a size the style leaves out keeps the current one.
     */
    public void apply(WPStyle style) {
        effectsDisabled = FontProvider.getInstance().densityDpi <= DisplayMetrics.DENSITY_LOW;
        if (style == null) {
            return;
        }
        if (style.getFont() != null) {
            typeface = FontProvider.getInstance().getTypeface(style.getFont().getFontName());
            if (style.getFont().getSizeAdjustment() > 0) {
                textSize = spToPixels(style.getFont().getSizeAdjustment());
            }
        }
        if (style.getColor() != null && style.getColor().getColors() != null && !style.getColor().getColors().isEmpty()) {
            textColor = Color.parseColor(style.getColor().getColors().get(0));
        }
        strokeWidth = style.getStrokeWidth();
        WPShadow shadow = style.getShadow();
        hasShadow = shadow != null;
        if (shadow != null) {
            shadowRadius = shadow.getRadius();
            if (shadow.getOffset() != null && shadow.getOffset().length == 2) {
                shadowOffset = shadow.getOffset();
            }
            shadowColor = shadow.getColor() == null ? Color.BLACK : Color.parseColor(shadow.getColor());
        }
        underline = style.isUnderline();
    }

    /**
     * The size, in sp, used while no style has set one.
     */
    public void setDefaultSize(float sizeSp) {
        if (textSize <= 0) {
            textSize = spToPixels(sizeSp);
        }
    }

    private static float spToPixels(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
