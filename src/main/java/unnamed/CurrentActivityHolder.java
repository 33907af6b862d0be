/*
 * Process-wide holder for one Activity, shared through a lazily created singleton. The weak
 * reference lets the activity be collected, so getActivity returns null before setActivity is
 * first called or after collection.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {
    private static volatile CurrentActivityHolder instance;
    private WeakReference<Activity> activity;

    private CurrentActivityHolder() {
    }

    public static CurrentActivityHolder getInstance() {
        // Double-checked locking on the volatile field creates exactly one instance even when
        // several threads call this at once.
        if (instance == null) {
            synchronized (CurrentActivityHolder.class) {
                if (instance == null) {
                    instance = new CurrentActivityHolder();
                }
            }
        }
        return instance;
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
