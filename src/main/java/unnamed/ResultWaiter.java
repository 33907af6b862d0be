/*
 * One-shot latch. The first set stores a value and marks the latch done, later sets are ignored,
 * and threads in await wake when it is set or when their time runs out. Timing uses TimeSync
 * server time. Interrupts are swallowed, so await returns only on completion or timeout.
 */
package unnamed;

/**
 * waiter
 *
 */
public class ResultWaiter {

    private Object value;
    private boolean done;
    private int waiterCount;

    /**
     * The monitor is the waiter object itself, so outside code that synchronizes on it shares this
     * lock.
     */
    private final Object lock = this;

    public ResultWaiter() {

    }

    public void set(Object obj) {
        synchronized (lock) {
            if (done)
                return;
            value = obj; // set result
            done = true;
            // notifyAll is skipped when no thread is inside awaitInternal.
            if (waiterCount > 0) {
                lock.notifyAll();
            }
        }
    }

    public boolean await(long millis) {
        try {
            return awaitInternal(millis, false);
        } catch (InterruptedException ex) {
            throw new InternalError("awaitUnInterrupt with InterruptedException");
        }
    }

    /**
     * Returns done at once when the latch is already set or when millis <= 0. A deadline that
     * overflows turns negative and is clamped to Long.MAX_VALUE. For millis 12000 the loop waits
     * 5000 ms three times, about 15 s in all, when the latch is never set, because the deadline is
     * checked only after each slice.
     */
    private boolean awaitInternal(long millis, boolean interruptable) throws InterruptedException {
        // 计算超时时间点
        long deadline = TimeSync.getInstance().getServerTimeMs() + millis;
        if (deadline < 0)
            deadline = Long.MAX_VALUE;
        synchronized (lock) {
            // 结束状态
            if (done) {
                return done;
            }
            if (millis <= 0) {
                return done;
            }
            waiterCount++;
            try {
                boolean lockout;
                do {// 将要等待的部分，拆分成不超过5秒的等待间隙
                    try {
                        long waitTime = Math.min(millis, 5000L);
                        lock.wait(waitTime);
                    } catch (InterruptedException e) {
                        if (interruptable)
                            throw e;
                    }
                    // 判断完成状态
                    if (done) {
                        return true;
                    }
                    // 判断超时
                } while (deadline >= TimeSync.getInstance().getServerTimeMs());
                lockout = done;
                return lockout;
            } finally {
                waiterCount--;
            }
        }
    }

}
