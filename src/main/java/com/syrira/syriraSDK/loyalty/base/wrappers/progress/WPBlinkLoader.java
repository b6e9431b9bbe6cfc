/*
 * Three dots that light up in turn while something loads.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WPBlinkLoader extends View {
    private static final int DOTS = 3;
    private static final long STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int blinkingColor = Color.WHITE;
    private int neutralColor = Color.GRAY;
    private int lit = -1;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            lit = (lit + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public WPBlinkLoader(Context context) {
        this(context, null);
    }

    public WPBlinkLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setBlinkingColor(int color) {
        blinkingColor = color;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public void start() {
        removeCallbacks(step);
        post(step);
    }

    /**
     * Starts over from the first dot.
     */
    public void reset() {
        lit = -1;
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dotRadius * 2 * (DOTS * 2 - 1)), widthMeasureSpec),
                resolveSize((int) (dotRadius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == lit ? blinkingColor : neutralColor);
            canvas.drawCircle(dotRadius * (1 + 4 * i), getHeight() / 2f, dotRadius, paint);
        }
    }
}
