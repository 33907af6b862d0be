/*
 * Keeps a weak reference to LocalSearchUserAct and serves the two message codes sent by
 * SearchTextWatcher and SearchEditorListener, both carrying the trimmed text in obj. Local
 * filtering edits the activity's adapter list in place on the handler's thread. The server search
 * moves to ApplicationC.executor and reports only through the current account's bus.
 */
package com.dalsalix.messenger.ui;

import android.os.Handler;
import android.os.Message;

import com.dalsalix.messenger.ApplicationC;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountHolder;
import unnamed.AppSession;
import unnamed.FriendItem;
import unnamed.OrgMatchResultEvent;
import unnamed.SearchUserTask;
import unnamed.ServerUrls;
import unnamed.UserSession;

/**
 * LocalSearchUserAct's handler. 1000: filter the friend list by the text in obj. 1001: search the
 * server's org users for it; the hits come back as OrgMatchResultEvent.
 */
public class SearchHandler extends Handler {

    private WeakReference<LocalSearchUserAct> activityRef;

    public SearchHandler(LocalSearchUserAct activity) {
        // A weak reference lets the activity be collected while messages are still queued.
        this.activityRef = new WeakReference<LocalSearchUserAct>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        LocalSearchUserAct activity = activityRef.get();
        // Messages that arrive after the activity is gone or closing are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String keyword = (String) msg.obj;
        switch (msg.what) {
            case SearchTextWatcher.MSG_SEARCH: {
                // The list is cleared first, so an empty keyword leaves the list empty rather than
                // listing every friend.
                activity.adapter.userList.clear();
                if (keyword.length() > 0) {
                    List<FriendItem> friends = new ArrayList<FriendItem>();
                    // A copy of the repository's users is iterated, so the loop walks a fixed
                    // snapshot.
                    for (UserSession user : new ArrayList<UserSession>(AppSession.session.getRepository().users)) {
                        friends.add(new FriendItem(user.userBuilder.build()));
                    }
                    activity.adapter.userList.addAll(activity.filterUsers(friends, keyword));
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case SearchEditorListener.MSG_ORG_MATCH:
                // The network search runs off this thread and never touches the adapter; its hits
                // reach the screen only as an OrgMatchResultEvent.
                ApplicationC.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<FriendItem> users = SearchUserTask.search(
                                ServerUrls.getInstance().getSearchOrgUserUrl(), keyword);
                        AccountHolder.getCurrent().post(new OrgMatchResultEvent(users));
                    }
                });
                break;
            default:
                break;
        }
    }
}
