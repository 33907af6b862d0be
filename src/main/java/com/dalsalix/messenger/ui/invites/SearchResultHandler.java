/*
 * Runs on the main thread when a search ends. It always dismisses the loading dialog, then either
 * shows "无结果" or gives the users to the list's adapter. A weak reference lets a closed activity be
 * freed, and its results are dropped.
 */
package com.dalsalix.messenger.ui.invites;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.FriendItem;
import unnamed.SearchUserTask;

/**
 * Shows what SearchUserTask found, or "无结果".
 */
public class SearchResultHandler extends Handler {

    private WeakReference<SearchToAddAct> activityRef;

    public SearchResultHandler(SearchToAddAct activity) {
        this.activityRef = new WeakReference<SearchToAddAct>(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        SearchToAddAct activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismissed for every message, so the dialog closes on success and on failure.
        activity.loadingDialog.dismiss();
        // Any message other than MSG_RESULT is treated as an empty result.
        ArrayList<FriendItem> users = msg.what == SearchUserTask.MSG_RESULT ? (ArrayList<FriendItem>) msg.obj : null;
        if (users == null || users.isEmpty()) {
            activity.resultList.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyView.setText("无结果");
            return;
        }
        ((SearchResultAdapter) activity.resultList.getAdapter()).setUsers(users);
        activity.emptyView.setVisibility(View.GONE);
        activity.resultList.setVisibility(View.VISIBLE);
    }
}
