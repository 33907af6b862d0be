/*
 * Draws a light grey full circle and, over it, a blue arc that starts at the top and sweeps
 * clockwise by 360 × progress degrees. setProgress and setStrokeWidth only store values and
 * invalidate; onDraw works out the geometry from the current size and padding.
 */
package com.google.android.apps.authenticator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: the arc that is drawn is the part of the time step still left.
 */
public class OTPLoadingView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * 1.0 draws the whole ring and 0 draws none; the value is not clamped.
     */
    private double progress = 1.0;

    public OTPLoadingView(Context context) {
        this(context, null);
    }

    public OTPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        // 4 raw pixels until setStrokeWidth is called; OTPDetailFragment passes a dp-converted
        // width.
        setStrokeWidth(4);
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        trackPaint.setStrokeWidth(width);
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the padding instead of clipped at
        // the edges.
        float inset = arcPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is 12 o'clock; progress 0.25 sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(bounds, -90, (float) (360 * progress), false, arcPaint);
    }
}
