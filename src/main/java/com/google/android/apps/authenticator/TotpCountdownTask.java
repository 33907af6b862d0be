/*
 * Each run reads the corrected clock and works out the TotpCounter value. It calls
 * onCounterChanged when that value differs from the last one seen, then reports the milliseconds
 * until the next value starts. It then reposts itself on its Handler, which uses the looper of the
 * thread that built the task. startAndNotifyListener does the first run at once; stop cancels the
 * pending run, and the task cannot start again.
 */
package com.google.android.apps.authenticator;

import android.os.Handler;

/**
 * Tells its listener, every period on the main thread, how long the current code has left, and
 * when the counter moves on.
 */
public class TotpCountdownTask implements Runnable {

    public interface Listener {
        void onCountdown(long millisRemaining);

        void onCounterChanged();
    }

    private final TotpCounter counter;
    private final TotpClock clock;
    private final long remainingTimeNotificationPeriod;
    private final Handler handler = new Handler();

    /**
     * MIN_VALUE makes the first run report a counter change.
     */
    private long lastSeenCounterValue = Long.MIN_VALUE;
    private boolean shouldStop;
    private Listener listener;

    public TotpCountdownTask(TotpCounter counter, TotpClock clock, long remainingTimeNotificationPeriod) {
        this.counter = counter;
        this.clock = clock;
        this.remainingTimeNotificationPeriod = remainingTimeNotificationPeriod;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startAndNotifyListener() {
        if (shouldStop) {
            throw new IllegalStateException("Task already stopped and cannot be restarted.");
        }
        run();
    }

    public void stop() {
        shouldStop = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (shouldStop) {
            return;
        }
        long now = clock.currentTimeMillis();
        long counterValue = counter.getValueAtTime(Utilities.millisToSeconds(now));
        if (lastSeenCounterValue != counterValue) {
            lastSeenCounterValue = counterValue;
            if (listener != null) {
                listener.onCounterChanged();
            }
        }
        // Start of the next counter value, in milliseconds.
        long nextStart = Utilities.secondsToMillis(counter.getValueStartTime(counterValue + 1));
        if (listener != null) {
            listener.onCountdown(nextStart - now);
        }
        long age = now - Utilities.secondsToMillis(counter.getValueStartTime(counterValue));
        // Aligns runs to multiples of the period from the step's start: with a 1000 ms period and
        // an age of 12300 ms, the delay is 700 ms, so the next run falls at 13000.
        handler.postDelayed(this, remainingTimeNotificationPeriod - (age % remainingTimeNotificationPeriod));
    }
}
