/*
 * Lets the signed-in user tick friends in a multiple-choice list, either to start a new group chat
 * or to invite them into an existing group. onCreate reads the optional group jid, sets up the
 * title bar and fills the parallel jids and names lists through loadFriends, then builds the
 * adapter over names. confirm maps the checked positions back to jids and either returns them to
 * the caller at once or runs GroupCreator on a new thread. GroupCreator's outcome comes back as a
 * message to handler on the main thread.
 */
package com.dalsalix.messenger.ui.group.addmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AppSession;
import unnamed.DbManager;
import unnamed.GroupAvatarTask;
import unnamed.GroupCreator;
import unnamed.SortableItem2;
import unnamed.UserSession;

/**
 * Picks friends for a group. Without "groupJID" it creates a new group of the picked friends and
 * opens its chat. With "groupJID" (started for request 2) it leaves out the group's members and
 * returns the picked jids as the HashSet extra "inviteList".
 */
public class AddGroupMemberAct extends BaseAct {

    /**
     * Null or empty means a new group is being created; it picks the title, the exclusions in
     * loadFriends and the branch taken in confirm.
     */
    private String groupJid;
    private ListView listView;
    /**
     * Kept parallel with names: index i of both lists is the same friend. The list shows names,
     * and confirm maps checked row i back to jids.get(i), so entries must always be added to both
     * lists together.
     */
    private final ArrayList<String> jids = new ArrayList<String>();
    private final ArrayList<String> names = new ArrayList<String>();

    /**
     * Creates a new group.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddGroupMemberAct.class));
    }

    /**
     * Invites members to the group; the answer comes to onActivityResult with request code 2.
     */
    public static void start(Activity activity, String groupJid) {
        Intent intent = new Intent(activity, AddGroupMemberAct.class);
        intent.putExtra("groupJID", groupJid);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * what 0: the group was created, obj is a Bundle with "groupJID" and the avatar urls "pic".
     * Any other what: the creation failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The result can arrive after the user has left the screen; dropping it then keeps a
            // chat from opening over a closed picker.
            if (isFinishing())
                return;
            if (msg.what == 0) {
                Bundle data = (Bundle) msg.obj;
                String newJid = data.getString("groupJID");
                // The group avatar is built from the members' picture urls on its own thread, so
                // opening the chat does not wait for it.
                new Thread(new GroupAvatarTask(null, newJid, data.getStringArrayList("pic"))).start();
                startActivity(new Intent(AddGroupMemberAct.this, IMEConversationMUDetailController.class)
                        .putExtra("toJid", newJid));
                // Finishing means going back from the new chat skips the picker.
                finish();
            } else {
                // Turns the confirm button back on, which confirm disabled, so the user can retry.
                titleBar.setRightEnabled(true);
                ToastAlone.showToast(getApplicationContext(), "创建群组失败");
            }
        }
    };

    private TitleBarLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_list);
        groupJid = getIntent().getStringExtra("groupJID");

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitle(TextUtils.isEmpty(groupJid) ? "发起群聊" : "邀请成员");
        titleBar.setRightText("确定");
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });

        // Must run before the adapter is built, because the ArrayAdapter is given the names list
        // that loadFriends fills.
        loadFriends();
        listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    /**
     * Friends other than the signed-in user and, when inviting, other than the group's members.
     */
    private void loadFriends() {
        HashSet<String> excluded = new HashSet<String>();
        // The signed-in user is left out in both modes.
        excluded.add(AppSession.session.currentUser.userBuilder.getJid());
        if (!TextUtils.isEmpty(groupJid)) {
            // A null member list leaves only the signed-in user excluded.
            ArrayList<SortableItem2> members = DbManager.groupMemberDao.getMembers(groupJid);
            if (members != null) {
                for (SortableItem2 member : members) {
                    excluded.add(member.jid);
                }
            }
        }
        // With no friends loaded the list stays empty and confirm can only show the "pick a
        // contact" toast.
        if (AppSession.session.getRepository().users == null)
            return;
        for (UserSession user : AppSession.session.getRepository().users) {
            String jid = user.userBuilder.getJid();
            if (excluded.contains(jid))
                continue;
            String name = user.userBuilder.getNickname();
            // Display name falls back from nickname to username to jid; for example, a friend with
            // no nickname and username "amy" is shown as "amy".
            if (TextUtils.isEmpty(name))
                name = user.userBuilder.getUsername();
            if (TextUtils.isEmpty(name))
                name = jid;
            jids.add(jid);
            names.add(name);
        }
    }

    private void confirm() {
        ArrayList<String> picked = new ArrayList<String>();
        StringBuilder groupName = new StringBuilder();
        // Positions index both jids and names; a null array counts as nothing checked.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < jids.size(); i++) {
            if (checked != null && checked.get(i)) {
                picked.add(jids.get(i));
                // Every picked name is followed by a comma, so picking "A" and "B" gives "A,B,".
                groupName.append(names.get(i)).append(",");
            }
        }
        // With nothing picked the screen stays open and nothing is sent.
        if (picked.size() == 0) {
            ToastAlone.showToast(getApplicationContext(), "请选择联系人");
            return;
        }
        if (!TextUtils.isEmpty(groupJid)) {
            Intent data = new Intent();
            // The jids go back as a HashSet with RESULT_OK, so the caller reads the extra
            // "inviteList" in onActivityResult for request code 2.
            data.putExtra("inviteList", new HashSet<String>(picked));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // GroupCreator shortens the name and drops the trailing comma.
        titleBar.setRightEnabled(false);
        // The button was disabled just before, so a second tap cannot start another creation while
        // this one runs; handler turns it back on only when creation fails.
        new Thread(new GroupCreator(handler, groupName.toString(), picked)).start();
    }
}
