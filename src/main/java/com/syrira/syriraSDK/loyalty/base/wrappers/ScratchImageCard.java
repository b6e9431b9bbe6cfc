/*
 * The scratch card before it is scratched: the card picture with the scratch picture under its
 * overlay drawn on it. Once enabled, a tap turns the card over and the listener is told when the
 * turn has ended.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.syrira.syriraSDK.loyalty.model.base.WPColorStyle;

import java.util.List;

public class ScratchImageCard extends View {
    public List<Bitmap> bitmaps;
    public Bitmap cardBitmap;
    public Canvas cardCanvas;
    public int cardWidth;
    public int cardHeight;
    public WPColorStyle overlayStyle;
    public float gradientSize;
    public int[] gradientColors;
    public float[] gradientPositions;
    public Shader overlayShader;
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float padding;
    private AnimationListener animationListener;

    public ScratchImageCard(Context context) {
        this(context, null);
    }

    public ScratchImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setColor(Color.BLACK);
        padding = 16 * getResources().getDisplayMetrics().density;
        resize(1, 1);
        setEnabled(false);
        setOnClickListener(v -> turnOver());
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    /**
     * The overlay's colors, spread evenly over the gradient.
     */
    public void setOverLay(WPColorStyle style) {
        overlayStyle = style;
        if (style == null || style.getColors() == null || style.getColors().isEmpty()) {
            return;
        }
        gradientColors = ShapeBackground.colors(style.getColors());
        if (gradientColors.length == 1) {
            gradientColors = new int[]{gradientColors[0], gradientColors[0]};
        }
        gradientPositions = new float[gradientColors.length];
        for (int i = 0; i < gradientPositions.length; i++) {
            gradientPositions[i] = i / (float) (gradientPositions.length - 1);
        }
        gradientSize = Math.max(cardWidth, cardHeight);
    }

    private void turnOver() {
        setEnabled(false);
        animate().rotationY(90f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationFinished();
                }
            }
        }).start();
    }

    private void resize(int width, int height) {
        cardWidth = width;
        cardHeight = height;
        cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = cardBitmap;
            resize(w, h);
            new Canvas(cardBitmap).drawBitmap(old, null, new android.graphics.RectF(0, 0, w, h), null);
            gradientSize = Math.max(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(cardBitmap, 0, 0, null);
    }
}
