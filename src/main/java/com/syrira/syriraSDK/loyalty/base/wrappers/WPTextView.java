/*
 * A text view that shows loyalty texts in their style (font, size, color, shadow, underline).
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

public class WPTextView extends TextView {
    protected final TextStyle textStyle = new TextStyle();

    public WPTextView(Context context) {
        this(context, null);
    }

    public WPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WPTextView applyText(String text) {
        setText(text);
        return this;
    }

    public WPTextView applyStyle(WPStyle style) {
        textStyle.apply(style);
        setTypeface(textStyle.typeface);
        if (textStyle.textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.textSize);
        }
        setTextColor(textStyle.textColor);
        if (textStyle.hasShadow && !textStyle.effectsDisabled) {
            setShadowLayer(textStyle.shadowRadius, textStyle.shadowOffset[0], textStyle.shadowOffset[1],
                    textStyle.shadowColor);
        } else {
            setShadowLayer(0, 0, 0, 0);
        }
        if (textStyle.underline && !textStyle.effectsDisabled) {
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        return this;
    }
}
