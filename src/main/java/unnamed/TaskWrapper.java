package unnamed;

/**
 * Runs a task on an executor thread and logs what it throws, so the thread goes on serving the
 * executor.
 */
public class TaskWrapper implements Runnable {

    private Runnable task;

    public TaskWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
