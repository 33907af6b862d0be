package com.google.android.apps.authenticator;

/**
 * Counts time steps of a fixed length (seconds) from the Unix epoch.
 */
public class TotpCounter {

    private final long timeStep;
    private final long startTime;

    public TotpCounter(long timeStep) {
        this(timeStep, 0);
    }

    public TotpCounter(long timeStep, long startTime) {
        this.timeStep = timeStep;
        this.startTime = startTime;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Counter value at the given time (seconds since the epoch).
     */
    public long getValueAtTime(long time) {
        long timeSinceStart = time - startTime;
        if (timeSinceStart >= 0) {
            return timeSinceStart / timeStep;
        } else {
            return (timeSinceStart - (timeStep - 1)) / timeStep;
        }
    }

    /**
     * Time (seconds since the epoch) at which the given counter value starts.
     */
    public long getValueStartTime(long value) {
        return startTime + (value * timeStep);
    }
}
