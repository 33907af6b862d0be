/*
 * Local contact search screen: bindListeners attaches a text watcher and an editor-action
 * listener, both built with this activity, while results are shown through UserListAdapter.
 * filterUsers does substring matching over a friend list, and the OrgMatchResultEvent subscriber
 * merges server-side matches into the adapter's list without duplicating jids.
 */
package com.dalsalix.messenger.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalsalix.linyi.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import unnamed.FriendItem;
import unnamed.OrgMatchResultEvent;

/**
 * 搜索本地联系人
 */
public class LocalSearchUserAct extends BaseAct {

    private EditText searchInput;
    private ListView resultList;

    UserListAdapter adapter;
    ImageView clearButton;
    private ArrayList<FriendItem> users = new ArrayList<FriendItem>();
    private final int searchMessage = 1000;
    private final int orgMatchMessage = 1001;
    Handler handler = new SearchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addfriend);
        searchInput = (EditText) findViewById(R.id.text_search);
        resultList = (ListView) findViewById(R.id.list_add_friend);
        adapter = new UserListAdapter(this);
        resultList.setAdapter(adapter);
        clearButton = (ImageView) findViewById(R.id.clear_input);
        bindListeners();
    }

    void bindListeners() {
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
    }

    /**
     * 取消
     */
    public void cancelClick(View view) {
        finish();
    }

    public void clearInput(View view) {
        // Setting empty text also fires the watcher added in bindListeners.
        searchInput.setText("");
    }

    @Subscribe
    public void getOrgMatchResultFromServerEvent(OrgMatchResultEvent event) {
        // A null or empty event list changes nothing and skips the notify.
        if (event.users != null && event.users.size() > 0) {
            for (FriendItem friend : event.users) {
                // A friend is added only if no entry already in adapter.userList has the same jid;
                // because added entries join that list, a jid repeated within one event is kept
                // once too, so list {a, b} with event {b, c, c} gives {a, b, c}.
                Boolean isAddUser = false;
                for (FriendItem user : adapter.userList) {
                    if (user.friend.getJid().equals(friend.friend.getJid())) {
                        isAddUser = true;
                        break;
                    }
                }
                if (!isAddUser) {
                    adapter.userList.add(friend);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns matches in the order of all, skipping users with an empty username even if their
     * nickname matches. Matching is case-sensitive String.contains on username, searchText or jid,
     * falling back to nickname, so an empty keyword returns every user that has a username.
     */
    final ArrayList<FriendItem> filterUsers(List<FriendItem> all, String keyword) {
        ArrayList<FriendItem> searchResult = new ArrayList<FriendItem>();
        for (FriendItem user : all) {
            if (TextUtils.isEmpty(user.friend.getUsername())) {
                continue;
            }
            if ((user.friend.getUsername().contains(keyword)) ||
                    (user.searchText.contains(keyword)) ||
                    (user.friend.getJid().contains(keyword))) {
                searchResult.add(user);
            } else if (!TextUtils.isEmpty(user.friend.getNickname())) {
                if (user.friend.getNickname().contains(keyword)) {
                    searchResult.add(user);
                }
            }
        }
        return searchResult;
    }

}
