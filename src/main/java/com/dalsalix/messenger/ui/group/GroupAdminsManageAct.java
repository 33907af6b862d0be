/*
 * Lists a group's non-owner members as a multiple-choice list whose checks mirror the admin role
 * stored in the local database. Tapping a row flips its check, and the click listener sends the
 * new state to the server on a new thread. The list stays disabled until the handler gets the
 * answer. On failure, showRoles reloads the checks from the database, which undoes the tap; on
 * success the check is left as tapped.
 */
package com.dalsalix.messenger.ui.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.ArrayList;

import unnamed.DbManager;
import unnamed.GroupMemberDao;
import unnamed.GroupSettingUpdater;
import unnamed.SortableItem2;

/**
 * The admins of a group ("groupJID"): every member but the owner, checked when admin. A tap sets
 * (414) or takes away (415) the admin role through GroupSettingUpdater; a refused change is
 * unchecked again.
 */
public class GroupAdminsManageAct extends BaseAct {

    private String groupJid;
    private ListView listView;
    /**
     * members and names share indexes: list position i shows names.get(i) for members.get(i).
     */
    private final ArrayList<SortableItem2> members = new ArrayList<SortableItem2>();
    private final ArrayList<String> names = new ArrayList<String>();

    /**
     * GroupSettingUpdater's answer: what 414 or 415, data "result".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            if (msg.what != 414 && msg.what != 415)
                return;
            // Re-enabled for both outcomes, so another tap is possible as soon as any answer
            // arrives.
            listView.setEnabled(true);
            if (!msg.getData().getBoolean("result")) {
                ToastAlone.showToast(getApplicationContext(), "设置管理员失败");
                // Re-reads the stored roles, restoring the check that the failed tap changed.
                showRoles();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_list);
        groupJid = getIntent().getStringExtra("groupJID");

        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitle("管理员设置");
        titleBar.hideRightTextButton();
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getMembers may return null, which leaves the list empty.
        ArrayList<SortableItem2> list = DbManager.groupMemberDao.getMembers(groupJid);
        if (list != null) {
            for (SortableItem2 member : list) {
                // The owner is left out, so the owner's role can never be changed from this list.
                if (member.role == GroupMemberDao.OWNER)
                    continue;
                members.add(member);
                names.add(GroupMemberAct.displayName(member));
            }
        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        showRoles();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One change at a time: the list waits for the answer.
                listView.setEnabled(false);
                // In multiple-choice mode the list view toggles the check before calling this
                // listener. A row that is now checked asks for admin (414); a row that is now
                // unchecked asks for removal (415).
                int code = listView.isItemChecked(position) ? 414 : 415;
                // One plain thread per tap; the answer comes back through handler as what 414 or
                // 415.
                new Thread(new GroupSettingUpdater(handler, code, members.get(position).jid, groupJid)).start();
            }
        });
    }

    /**
     * Checks the members whose stored role is admin.
     */
    private void showRoles() {
        for (int i = 0; i < members.size(); i++) {
            // Looks each member up again instead of using the loaded role, so the stored state
            // wins; a member no longer stored shows unchecked.
            SortableItem2 member = DbManager.groupMemberDao.getMember(groupJid, members.get(i).jid);
            listView.setItemChecked(i, member != null && member.role == GroupMemberDao.ADMIN);
        }
    }
}
