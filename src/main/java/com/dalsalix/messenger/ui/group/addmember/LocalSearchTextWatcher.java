/*
 * Searches friends and stored group members for the typed text every time the search box changes.
 * afterTextChanged stores the keyword in the handler's pendingKeyword before it queues the work on
 * ApplicationC.executor. The result message carries that keyword first, so LocalSearchHandler can
 * drop results from a keyword the user has since typed over.
 */
package com.dalsalix.messenger.ui.group.addmember;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalsalix.messenger.ApplicationC;

import java.util.ArrayList;

import unnamed.AppSession;
import unnamed.DbManager;
import unnamed.LocalUser;
import unnamed.SortableItem2;
import unnamed.UserSession;

/**
 * Looks up friends and stored group members matching the text off the main thread and hands
 * them to SearchLocalUserAct's handler (LocalSearchHandler.MSG_RESULT, obj = {contacts,
 * members}). Empty text sends MSG_CLEAR.
 */
public class LocalSearchTextWatcher implements TextWatcher {

    private SearchLocalUserAct activity;

    public LocalSearchTextWatcher(SearchLocalUserAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so text made only of spaces counts as empty and clears the results.
        final String keyword = s == null ? "" : s.toString().trim();
        if (keyword.length() == 0) {
            activity.handler.sendEmptyMessage(LocalSearchHandler.MSG_CLEAR);
            return;
        }
        ((LocalSearchHandler) activity.handler).pendingKeyword = keyword;
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalUser> contacts = new ArrayList<LocalUser>();
                // Loops over a copy of the friend list, so changes to the repository during the
                // search do not touch this loop.
                for (UserSession user : new ArrayList<UserSession>(AppSession.session.getRepository().users)) {
                    LocalUser localUser = LocalUser.fromFriend(user);
                    // A friend matches on the display name or the username.
                    if (contains(localUser.name, keyword) || contains(user.userBuilder.getUsername(), keyword)) {
                        contacts.add(localUser);
                    }
                }
                ArrayList<LocalUser> members = new ArrayList<LocalUser>();
                // Without the member store the member list stays empty, but a result is still
                // sent.
                if (DbManager.groupMemberDao != null) {
                    for (SortableItem2 member : DbManager.groupMemberDao.searchMembers(keyword)) {
                        members.add(LocalUser.fromMember(member));
                    }
                }
                activity.handler.sendMessage(activity.handler.obtainMessage(LocalSearchHandler.MSG_RESULT,
                        new Object[]{keyword, contacts, members}));
            }
        });
    }

    private static boolean contains(String text, String keyword) {
        // A case-insensitive substring test that never matches null text; for example, "Amy"
        // matches the keyword "AM".
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }
}
