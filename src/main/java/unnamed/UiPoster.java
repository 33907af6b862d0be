/*
 * Runs Runnables on the handler's thread by wrapping each one in a Message with what 1000 and
 * delivering it after 16 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class UiPoster {
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * that thread must have a looper.
     */
    private static final Handler mainHandler = new MainHandler();

    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = runnable;
        // Each post waits 16 ms before it runs.
        mainHandler.sendMessageDelayed(msg, 16);
    }

    private static class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with another what value, or with no object, are ignored.
            if (msg.what == 1000) {
                if (msg.obj != null) {
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                }
            }
        }
    }
}
