/*
 * Turns a press-and-hold into recording callbacks: touch-down starts a thread that counts ticks
 * and reports each count as progress through the handler, and release or cancel stops it and picks
 * one outcome. Dragging up toggles a cancelling flag, and on release the hold time chooses between
 * too short, finished, cancelled or, past the maximum, no callback. The running flag is shared by
 * the touch handler, stopTicking and the tick thread, and is volatile so the thread sees the UI
 * thread's writes.
 */
package com.dalsalix.messenger.message.sendpanel.video;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * 录制视频按钮
 */
public class RecordVideoButton extends ImageButton {

    private boolean cancelling = false;

    private float startY;

    private volatile boolean running = true;

    private long startTime;

    // 录制时间过短。1.5秒内的都不做数。
    private final long minDuration = 1500;

    // 录制时间够长。
    private final long maxDuration = 8000;

    /**
     * Ticks are spaced so that half the screen width in ticks spans maxDuration: on a 1080 px
     * screen, 8000 / 540 gives 14 ms by integer division, about 571 ticks in 8 s.
     */
    private long tickInterval;

    private OnPressListener pressListener;

    /**
     * Written by the tick thread and read when the handler runs, so the reported count may already
     * be past the one current when the message was sent.
     */
    private int pressCount;

    /**
     * Uses the looper of the thread that builds the view, so onProgress runs there rather than on
     * the tick thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                if (pressListener != null) {
                    pressListener.onProgress(pressCount);
                }
            }
            return false;
        }
    });

    public RecordVideoButton(Context context) {
        super(context);
        tickInterval = maxDuration / (getScreenSize().x / 2);
    }

    public RecordVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickInterval = maxDuration / (getScreenSize().x / 2);
    }

    public RecordVideoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickInterval = maxDuration / (getScreenSize().x / 2);
    }

    /**
     * Ends the tick loop without any release callback, for when recording stops on its own.
     */
    public void stopTicking() {
        running = false;
    }

    public void setOnPressListener(OnPressListener listener) {
        this.pressListener = listener;
    }

    private Point getScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();// 获得了y轴的坐标
                startTime = System.currentTimeMillis();
                cancelling = false;
                setSelected(true);
                running = true;
                // A new thread per press resets pressCount and loops until running is false; an
                // interrupt is only logged and the loop continues.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pressCount = 0;
                        while (running) {
                            try {
                                pressCount++;
                                handler.obtainMessage(0).sendToTarget();
                                // 按钮变长，主要在这里实现了
                                Thread.sleep(tickInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
                if (pressListener != null) {
                    pressListener.onStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                // Positive when the finger moved up; between 300 and 500 px neither branch runs,
                // so the previous mode holds, and in the outer ranges the callback repeats on
                // every move.
                float interval = startY - y;
                if (interval > 500) {
                    cancelling = true;
                    if (pressListener != null) {
                        pressListener.onSwipeToCancel();
                    }
                } else if (interval < 300) {
                    cancelling = false;
                    if (pressListener != null) {
                        pressListener.onSwipeBackToSend();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                running = false;
                setSelected(false);
                // Example: releasing at 1200 ms gives onTooShort, at 3700 ms without cancelling
                // onFinish(3) in whole seconds, and at 9000 ms nothing; RecordVideoActivity ends
                // long clips through its progress bar's end listener.
                if (System.currentTimeMillis() - startTime < minDuration) {
                    if (pressListener != null) {
                        pressListener.onTooShort();
                    }
                } else if (System.currentTimeMillis() - startTime > maxDuration) {
                    // 其实是作为 最长时间限制的。
                } else if (!cancelling) {
                    if (pressListener != null) {
                        pressListener.onFinish((System.currentTimeMillis() - startTime) / 1000);
                    }
                } else if (cancelling) {
                    if (pressListener != null) {
                        pressListener.onUnSend();
                    }
                }
                break;
            // A cancelled gesture counts as unsend whatever the hold time.
            case MotionEvent.ACTION_CANCEL:
                running = false;
                setSelected(false);
                if (pressListener != null) {
                    pressListener.onUnSend();
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public interface OnPressListener {

        void onTooShort();

        // 按钮变长，在这里
        void onProgress(int progress);

        void onFinish(long duration);

        void onStart();

        void onUnSend();

        void onSwipeBackToSend();

        void onSwipeToCancel();
    }
}
