/*
 * A spend-points chip: a reward group's background, icon, title and notification badge; a tap
 * reports the chip's position and the group's id.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WPChip extends FrameLayout {
    public final WPImageView backgroundView;
    public final TextStyle textStyle = new TextStyle();
    public final float defaultTextSize;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text;
    public Rect textMeasure = new Rect();
    public Bitmap iconBitmap;
    /**
     * The wide layout puts the icon left of the text instead of above it.
     */
    public boolean wideLayout;
    private Bitmap notificationBitmap;
    private boolean rtl;
    private String buttonId;
    private final RectF place = new RectF();

    public WPChip(Context context) {
        super(context);
        setWillNotDraw(false);
        backgroundView = new WPImageView(context);
        addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRTL(boolean rtl) {
        this.rtl = rtl;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setOnClickListener(final OnChipClickListener listener) {
        setOnClickListener(v -> listener.onClick(((ViewGroup) getParent()).indexOfChild(this), buttonId));
    }

    public void setNotificationBitmap(Bitmap bitmap) {
        notificationBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float height = getHeight();
        float iconSize = wideLayout ? height * 0.8f : height * 0.5f;
        float textX;
        float textY;
        if (wideLayout) {
            float iconLeft = rtl ? getWidth() - iconSize - height * 0.1f : height * 0.1f;
            place.set(iconLeft, height * 0.1f, iconLeft + iconSize, height * 0.1f + iconSize);
            textX = rtl ? iconLeft - textMeasure.width() - height * 0.1f : iconLeft + iconSize + height * 0.1f;
            textY = (height + textMeasure.height()) / 2f;
        } else {
            place.set((getWidth() - iconSize) / 2f, height * 0.05f, (getWidth() + iconSize) / 2f, height * 0.05f + iconSize);
            textX = (getWidth() - textMeasure.width()) / 2f;
            textY = height * 0.95f;
        }
        if (iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, null, place, null);
        }
        if (text != null) {
            if (textStyle.strokeWidth > 0) {
                canvas.drawText(text, textX, textY, strokePaint);
            }
            textPaint.setColor(textStyle.textColor);
            canvas.drawText(text, textX, textY, textPaint);
        }
        if (notificationBitmap != null) {
            float badge = height * 0.3f;
            float left = rtl ? 0 : getWidth() - badge;
            place.set(left, 0, left + badge, badge);
            canvas.drawBitmap(notificationBitmap, null, place, null);
        }
    }

    public interface OnChipClickListener {
        void onClick(int position, String buttonId);
    }
}
