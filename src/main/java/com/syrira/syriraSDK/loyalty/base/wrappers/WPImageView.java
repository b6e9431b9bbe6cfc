/*
 * An image view for loyalty pictures and fills: a color style on rounded corners, or images as its
 * background.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syrira.syriraSDK.loyalty.model.base.WPColorStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPShape;

import java.util.List;

public class WPImageView extends ImageView {
    private final ShapeBackground shape = new ShapeBackground();

    public WPImageView(Context context) {
        this(context, null);
    }

    public WPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WPImageView applyColor(WPColorStyle color) {
        shape.setColor(color);
        setBackground(shape.drawable());
        return this;
    }

    public WPImageView setRoundCorners(WPShape shapeStyle) {
        shape.setCorners(shapeStyle, getContext());
        setBackground(shape.drawable());
        return this;
    }

    /**
     * The first image stretched over the view.
     */
    public void setBackgroundImage(List<Bitmap> images) {
        if (images != null && !images.isEmpty()) {
            setBackground(new BitmapDrawable(getResources(), images.get(0)));
        }
    }
}
