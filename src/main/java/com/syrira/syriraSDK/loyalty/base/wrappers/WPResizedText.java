/*
 * A loyalty text that shrinks to fit its width.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.syrira.syriraSDK.loyalty.model.base.WPStyle;

public class WPResizedText extends WPTextView {

    public WPResizedText(Context context) {
        this(context, null);
    }

    public WPResizedText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        setAutoSizeTextTypeUniformWithConfiguration(8, 40, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    @Override
    public WPResizedText applyText(String text) {
        super.applyText(text);
        return this;
    }

    @Override
    public WPResizedText applyStyle(WPStyle style) {
        super.applyStyle(style);
        return this;
    }
}
