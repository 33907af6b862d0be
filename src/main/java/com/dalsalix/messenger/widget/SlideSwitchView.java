/*
 * Measures to a default of 50 by 30 dp plus padding unless the parent sets the size, then paints
 * the track and thumb straight onto the canvas from the checked state on each draw. The
 * constructor removes the button drawable and background, so only this painting shows. setChecked
 * is overridden to force a redraw whenever the state is set, and toggling on click comes from
 * CompoundButton.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: green with the thumb on the right
 * when checked, grey with the thumb on the left when not. A tap toggles it and calls the
 * CompoundButton.OnCheckedChangeListener.
 */
public class SlideSwitchView extends CompoundButton {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private Paint paint;
    private RectF trackRect = new RectF();
    private int defaultWidth, defaultHeight, thumbMargin;

    public SlideSwitchView(Context context) {
        this(context, null);
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Dp values are rounded to whole pixels by adding 0.5 before truncating; at density 2.625,
        // 50dp is 131.25, plus 0.5 gives 131.75, stored as 131.
        defaultWidth = (int) (50 * density + 0.5f);
        defaultHeight = (int) (30 * density + 0.5f);
        thumbMargin = (int) (2 * density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setClickable(true);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default under UNSPECIFIED, caps it at the given size under
        // AT_MOST, and takes the given size under EXACTLY.
        int width = resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // The corner radius is half the track's height, so both ends are semicircles; the thumb
        // sits on the track's centre line, one radius in from the chosen end.
        float radius = (bottom - top) / 2;
        trackRect.set(left, top, right, bottom);

        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // thumbMargin leaves a ring of track colour around the thumb; a 30 px tall track with a 2
        // px margin gives a thumb of radius 13.
        float thumbRadius = radius - thumbMargin;
        float centerX = isChecked() ? right - radius : left + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(centerX, top + radius, thumbRadius, paint);
    }
}
