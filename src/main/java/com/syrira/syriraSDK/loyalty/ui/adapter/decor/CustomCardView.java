/*
 * A CardView that sizes itself to a fixed proportion taken from the "ratio" styleable attribute,
 * which defaults to 1. The orientation captured at construction decides which side drives the
 * size. In portrait the given width is kept and the height derived, and in landscape the reverse.
 * Both sizes are then passed on as EXACTLY specs.
 */
package com.syrira.syriraSDK.loyalty.ui.adapter.decor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.syrira.syriraSDK.R;

public class CustomCardView extends CardView {
    private final float ratio;
    int orientation;

    public CustomCardView(Context context) {
        this(context, null);
    }

    public CustomCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomCardView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Recycling in finally releases the TypedArray even if reading the attribute throws.
        final TypedArray attrArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomCardView, defStyle, 0);
        try {
            ratio = attrArray.getFloat(R.styleable.CustomCardView_ratio, 1f);
        } finally {
            attrArray.recycle();
        }
        // Orientation is read once, so it reflects the configuration at the time the view was
        // built.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used and their modes are ignored. For example, in portrait a
        // width of 600 with ratio 1.5 gives a height of 400. In landscape a height of 600 with
        // ratio 1.5 gives a width of 400.
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            width = (int) (originalHeight / ratio);
            height = originalHeight;
        }else{
            height = (int) (originalWidth / ratio);
            width = originalWidth;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
    }
}
