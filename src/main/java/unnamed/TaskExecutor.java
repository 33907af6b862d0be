/*
 * Shares one pool of five threads through an eagerly created singleton, and execute queues each
 * Runnable onto it. Tasks arriving while all five threads are busy wait in the pool's queue until
 * one frees up.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Deprecated fixed thread pool executor.
 */
@Deprecated
public class TaskExecutor {

    private ExecutorService executor;

    private static TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
        executor = Executors.newFixedThreadPool(5);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
