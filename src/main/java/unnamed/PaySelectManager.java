package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the Weex pay-select page while it is open, so the Weex pay module can start a payment
 * that needs an Activity.
 */
public class PaySelectManager {

    private static final PaySelectManager instance = new PaySelectManager();

    private WeakReference<Activity> activity;

    public static PaySelectManager getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void unregister() {
        activity = null;
    }

    /** The open pay-select page, or null. */
    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }
}
