package com.dalsalix.messenger.message.sendpanel.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording bar that shrinks from both ends toward the middle. The progress is the number of
 * pixels cut from each end, so the bar is gone at half the view's width; the end listener is told
 * once when that happens.
 */
public class BothWayProgressBar extends View {

    private Paint paint;

    private int progress;

    private boolean ended = false;

    private OnProgressEndListener onProgressEndListener;

    public BothWayProgressBar(Context context) {
        super(context);
        init();
    }

    public BothWayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BothWayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF4CAF50"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnProgressEndListener(OnProgressEndListener listener) {
        this.onProgressEndListener = listener;
    }

    /**
     * A progress lower than the last one (a new recording) starts the bar full again.
     */
    public void setProgress(int progress) {
        if (progress < this.progress) {
            ended = false;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        if (progress * 2 < width) {
            canvas.drawRect(progress, 0, width - progress, getHeight(), paint);
        } else if (!ended) {
            ended = true;
            if (onProgressEndListener != null) {
                onProgressEndListener.onProgressEnd();
            }
        }
    }

    public interface OnProgressEndListener {
        void onProgressEnd();
    }
}
