package com.dalsalix.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalsalix.linyi.R;

/**
 * Spinner of small circles around a ring; the brightest circle runs round while started.
 */
public class LoadingView extends View {
    private static final int CIRCLE_COUNT = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Index of the leading circle, 0 to CIRCLE_COUNT - 1.
     */
    private int head;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        setDefaultCircleColor();
    }

    public void setDefaultCircleColor() {
        setCircleColor(getResources().getColor(R.color.loadingview_color));
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, CIRCLE_COUNT);
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    head = (Integer) animation.getAnimatedValue() % CIRCLE_COUNT;
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void startAnimation() {
        start();
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float dot = size / 10f;
        float ring = size / 2f - dot;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            // Circles behind the head fade out step by step.
            int age = (head - i + CIRCLE_COUNT) % CIRCLE_COUNT;
            paint.setAlpha(baseAlpha * (CIRCLE_COUNT - age) / CIRCLE_COUNT);
            double angle = 2 * Math.PI * i / CIRCLE_COUNT - Math.PI / 2;
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), dot, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
