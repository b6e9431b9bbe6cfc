/*
 * The fade at an edge of a scrolling row: the given color fading to transparent across the view.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShadowView extends View {

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColor(String color) {
        int solid = Color.parseColor(color);
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{solid, solid & 0x00FFFFFF}));
    }
}
