/*
 * The featured offer's speech bubble: a title box with rounded top corners over a subtitle box with
 * rounded bottom corners, each text drawn filled and outlined.
 */
package com.syrira.syriraSDK.loyalty.base.wrappers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BubbleView extends View {
    public float[] titleRadii = new float[8];
    public float[] subTitleRadii = new float[8];
    public final Paint titleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subTitleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subTitleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextStyle titleStyle = new TextStyle();
    public final TextStyle subTitleStyle = new TextStyle();
    public String title;
    public String subTitle;
    private final Path path = new Path();
    private final RectF box = new RectF();

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleStrokePaint.setStyle(Paint.Style.STROKE);
        subTitleStrokePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titleStrokePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitleStrokePaint.setTextAlign(Paint.Align.CENTER);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() * 0.6f;
        drawBox(canvas, 0, half, titleRadii, titleBackgroundPaint);
        drawBox(canvas, half, getHeight(), subTitleRadii, subTitleBackgroundPaint);
        titlePaint.setColor(titleStyle.textColor);
        subTitlePaint.setColor(subTitleStyle.textColor);
        titleStrokePaint.setColor(titleStyle.shadowColor);
        subTitleStrokePaint.setColor(subTitleStyle.shadowColor);
        drawText(canvas, title, half / 2, titlePaint, titleStrokePaint, titleStyle);
        drawText(canvas, subTitle, (half + getHeight()) / 2, subTitlePaint, subTitleStrokePaint, subTitleStyle);
    }

    private void drawBox(Canvas canvas, float top, float bottom, float[] radii, Paint paint) {
        box.set(0, top, getWidth(), bottom);
        path.reset();
        path.addRoundRect(box, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void drawText(Canvas canvas, String text, float centerY, Paint fill, Paint stroke, TextStyle style) {
        if (text == null) {
            return;
        }
        float baseline = centerY - (fill.descent() + fill.ascent()) / 2;
        if (style.strokeWidth > 0) {
            canvas.drawText(text, getWidth() / 2f, baseline, stroke);
        }
        canvas.drawText(text, getWidth() / 2f, baseline, fill);
    }
}
