package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

@SuppressWarnings("unused")
public class MainThreadBus extends EventBus {
    private static MainThreadBus instance = new MainThreadBus();
    /**
     * Bound to the main looper, so posted runnables always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    private MainThreadBus() {
    }

    public static MainThreadBus getInstance() {

        return instance;
    }

    /**
     * Registers a screen or fragment that declares @Subscribe methods; one without them is left
     * out, since the bus refuses it.
     */
    public static void registerSubscriber(Object subscriber) {
        try {
            instance.register(subscriber);
        } catch (EventBusException e) {
            // no @Subscribe methods
        }
    }

    /**
     * On the main thread subscribers run before post returns. From any other thread delivery is
     * queued, and post returns first.
     */
    @Override
    public void post(final Object event) {
        // main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // other thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
