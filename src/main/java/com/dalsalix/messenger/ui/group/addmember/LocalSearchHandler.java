package com.dalsalix.messenger.ui.group.addmember;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.LocalUser;

/**
 * Shows LocalSearchTextWatcher's results on SearchLocalUserAct. A result for a keyword that is no
 * longer in the search box is dropped.
 */
public class LocalSearchHandler extends Handler {

    static final int MSG_RESULT = 1;
    static final int MSG_CLEAR = 2;

    private WeakReference<SearchLocalUserAct> activityRef;
    /**
     * The keyword of the latest search asked for; set by LocalSearchTextWatcher.
     */
    volatile String pendingKeyword = "";

    public LocalSearchHandler(SearchLocalUserAct activity) {
        this.activityRef = new WeakReference<SearchLocalUserAct>(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        SearchLocalUserAct activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_CLEAR) {
            pendingKeyword = "";
            activity.showMessage("");
        } else if (msg.what == MSG_RESULT) {
            Object[] result = (Object[]) msg.obj;
            if (!result[0].equals(pendingKeyword)) {
                return;
            }
            activity.showResults((ArrayList<LocalUser>) result[1], (ArrayList<LocalUser>) result[2]);
        }
    }
}
