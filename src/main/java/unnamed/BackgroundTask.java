package unnamed;

/**
 * Work for a worker thread that can be cancelled before it starts.
 */
public abstract class BackgroundTask implements Runnable {

    private volatile boolean cancelled;

    protected abstract void doInBackground();

    @Override
    public void run() {
        if (!cancelled) {
            doInBackground();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
