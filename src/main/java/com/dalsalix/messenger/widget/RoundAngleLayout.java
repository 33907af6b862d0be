/*
 * Rebuilds a rounded rectangle path on every size change and clips the whole draw pass to it.
 * Because the clip is applied in draw, the background, onDraw and the dispatched children all land
 * inside the path.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose background, own drawing and children are cut to a rectangle with round
 * corners (radius 6dp). It draws itself, so subclasses may override onDraw.
 */
public class RoundAngleLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private float radius;

    public RoundAngleLayout(Context context) {
        super(context);
        init();
    }

    public RoundAngleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Converts 6dp to pixels; at density 3 the radius is 18 pixels.
        radius = 6 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping here rather than in onDraw also covers the background and the children.
        // restoreToCount removes the clip again, so views drawn afterwards on the same canvas are
        // not cut.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
