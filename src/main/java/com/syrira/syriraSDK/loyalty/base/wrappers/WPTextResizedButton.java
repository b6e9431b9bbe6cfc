/*
 * A loyalty button: its text (shrunk to fit while resizable) over a rounded color or an image
 * background.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.syrira.syriraSDK.loyalty.model.base.WPColorStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPShape;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

import java.util.List;

public class WPTextResizedButton extends WPResizedText {
    /**
     * While true the text shrinks to fit the button; otherwise it keeps its style's size.
     */
    public boolean resizable;
    private final ShapeBackground shape = new ShapeBackground();

    public WPTextResizedButton(Context context) {
        this(context, null);
    }

    public WPTextResizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    public WPTextResizedButton applyText(String text) {
        super.applyText(text);
        return this;
    }

    @Override
    public WPTextResizedButton applyStyle(WPStyle style) {
        super.applyStyle(style);
        return update();
    }

    /**
     * Measures the text again after a change of text, style or resizing.
     */
    public WPTextResizedButton update() {
        if (resizable) {
            setAutoSizeTextTypeUniformWithConfiguration(8, 40, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
        }
        requestLayout();
        invalidate();
        return this;
    }

    public void setRoundCorners(WPShape shapeStyle) {
        shape.setCorners(shapeStyle, getContext());
        setBackground(shape.drawable());
    }

    public void setColor(WPColorStyle color) {
        shape.setColor(color);
        setBackground(shape.drawable());
    }

    /**
     * The first image stretched over the button.
     */
    public void setBackgroundImage(List<Bitmap> images) {
        if (images != null && !images.isEmpty()) {
            setBackground(new BitmapDrawable(getResources(), images.get(0)));
        }
    }
}
