/*
 * Tracks completion of a batch of RpcFuture calls: each finished call bumps an atomic counter and
 * releases one semaphore permit, and the call that brings the count up to the list size sets the
 * shared ResultWaiter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class BatchCallTracker {

    private ResultWaiter waiter;
    private Semaphore semaphore;
    private AtomicInteger finished;
    private ArrayList<RpcFuture> calls;

    public void onCallFinished() {
        int i = finished.incrementAndGet();
        semaphore.release();
        if (i >= calls.size()) {
            waiter.set(null);
        }
    }

}
