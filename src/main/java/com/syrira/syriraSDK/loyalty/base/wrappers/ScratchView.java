/*
 * The scratch area: a grid of the card's icons on its picture, under an overlay the finger wipes
 * off. When most of it is wiped, the overlay goes and the listener hears whether the card wins.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrira.syriraSDK.loyalty.ui.scratch.ScratchViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScratchView extends View {
    private static final int GRID = 3;
    private static final float REVEAL_SHARE = 0.6f;
    private ScratchViewModel viewModel;
    private ScratchListener scratchListener;
    private Bitmap background;
    private Bitmap win;
    private Bitmap lose;
    private final List<Bitmap> cells = new ArrayList<>();
    private Bitmap overlay;
    private Canvas overlayCanvas;
    private int overlayColor;
    private final boolean[] wiped = new boolean[GRID * GRID];
    private boolean finished;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF place = new RectF();

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setViewModel(ScratchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setScratchListener(ScratchListener listener) {
        scratchListener = listener;
    }

    /**
     * The picture, the win and lose icons, the overlay's color, and how many cells each grid icon
     * fills (icons by grid position).
     */
    public void setup(Bitmap background, Bitmap win, Bitmap lose, int overlayColor,
                      HashMap<Integer, Integer> countMap, HashMap<Integer, Bitmap> bitmapMap) {
        this.background = background;
        this.win = win;
        this.lose = lose;
        this.overlayColor = overlayColor;
        cells.clear();
        for (int i = 0; i < countMap.size(); i++) {
            Integer count = countMap.get(i);
            for (int n = 0; count != null && n < count && cells.size() < GRID * GRID; n++) {
                cells.add(bitmapMap.get(i));
            }
        }
        finished = false;
        java.util.Arrays.fill(wiped, false);
        makeOverlay();
        invalidate();
    }

    private void makeOverlay() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        overlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlay);
        overlayCanvas.drawColor(overlayColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (background != null && !finished) {
            makeOverlay();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (overlayCanvas == null || finished) {
            return false;
        }
        float radius = getWidth() / (GRID * 2f);
        overlayCanvas.drawCircle(event.getX(), event.getY(), radius, eraser);
        int column = Math.min(GRID - 1, Math.max(0, (int) (event.getX() * GRID / getWidth())));
        int row = Math.min(GRID - 1, Math.max(0, (int) (event.getY() * GRID / getHeight())));
        wiped[row * GRID + column] = true;
        invalidate();
        int count = 0;
        for (boolean cell : wiped) if (cell) count++;
        if (count >= REVEAL_SHARE * wiped.length) {
            finished = true;
            overlay = null;
            if (scratchListener != null) {
                if (viewModel != null && viewModel.isWinning()) {
                    scratchListener.showWinText();
                } else {
                    scratchListener.onScratchFinished();
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        place.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(background, null, place, null);
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < cells.size(); i++) {
            Bitmap cell = cells.get(i);
            if (cell != null) {
                float left = (i % GRID) * cellWidth;
                float top = (i / GRID) * cellHeight;
                place.set(left + cellWidth * 0.1f, top + cellHeight * 0.1f, left + cellWidth * 0.9f, top + cellHeight * 0.9f);
                canvas.drawBitmap(cell, null, place, null);
            }
        }
        if (finished) {
            Bitmap result = viewModel != null && viewModel.isWinning() ? win : lose;
            if (result != null) {
                place.set(getWidth() * 0.3f, getHeight() * 0.3f, getWidth() * 0.7f, getHeight() * 0.7f);
                canvas.drawBitmap(result, null, place, null);
            }
        } else if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
    }
}
