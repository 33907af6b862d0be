/*
 * Shows a group's members from the local database in one of three modes set by intent extras:
 * browsing, which opens a member's profile; multiple-choice removal; and owner transfer. Removal
 * and transfer send a packet through the session's group service with a listener built by
 * answerTo. That listener posts the packet code, the affected jids and a success flag to the
 * handler. The handler then updates the stored members or roles and finishes with RESULT_OK, or on
 * failure re-enables the title button and shows a toast. displayName is shared with
 * GroupAdminsManageAct to label rows.
 */
package com.dalsalix.messenger.ui.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.ArrayList;

import unnamed.AppSession;
import unnamed.ChatMessage;
import unnamed.ContactCache;
import unnamed.DbManager;
import unnamed.GroupMemberDao;
import unnamed.MessageDialog2;
import unnamed.SendPacketListener;
import unnamed.SortableItem2;

/**
 * The members of a group ("groupJID"). A tap opens the member's profile. With "isMultiChoiceMode"
 * (from 2) the picked members are removed from the group (packet 413) and the screen returns
 * RESULT_OK. With "from" 101 the owner picks the new owner (packet 421) and the screen returns
 * RESULT_OK.
 */
public class GroupMemberAct extends BaseAct {

    public static final int FROM_REMOVE = 2;
    /**
     * With "from" equal to this value, a tapped row opens a transfer confirmation instead of the
     * profile.
     */
    public static final int FROM_TRANSFER_OWNER = 101;

    private String groupJid;
    private boolean isMultiChoiceMode;
    private int from;
    private ListView listView;
    private TitleBarLayout titleBar;
    /**
     * Parallel to names: list position i is members.get(i).
     */
    private final ArrayList<SortableItem2> members = new ArrayList<SortableItem2>();
    private final ArrayList<String> names = new ArrayList<String>();

    /**
     * what 413 / 421: the server's answer, obj is the list of jids it concerned, arg1 1 when ret
     * was 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            // obj is the jid list captured by answerTo: the picked members for 413, or the single
            // new owner for 421.
            @SuppressWarnings("unchecked")
            ArrayList<String> jids = (ArrayList<String>) msg.obj;
            // arg1 is 1 only when a response arrived with ret 0; a null response counts as
            // failure.
            if (msg.arg1 != 1) {
                // Re-enables the delete button that removePicked disabled; in transfer mode that
                // button is hidden anyway.
                titleBar.setRightEnabled(true);
                ToastAlone.showToast(getApplicationContext(), msg.what == 413 ? "移除群成员失败" : "转让群主失败");
                return;
            }
            if (msg.what == 413) {
                // The local database is changed only after the server reported success.
                DbManager.groupMemberDao.removeMembers(groupJid, jids);
            } else {
                // The roles are swapped locally: the chosen member becomes owner and the signed-in
                // user becomes an ordinary member.
                DbManager.groupMemberDao.updateRole(groupJid, jids.get(0), GroupMemberDao.OWNER);
                DbManager.groupMemberDao.updateRole(groupJid, myJid(), GroupMemberDao.MEMBER);
            }
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_list);
        groupJid = getIntent().getStringExtra("groupJID");
        isMultiChoiceMode = getIntent().getBooleanExtra("isMultiChoiceMode", false);
        from = getIntent().getIntExtra("from", 0);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When multiple-choice mode is on, the title and row behaviour ignore "from".
        if (isMultiChoiceMode) {
            titleBar.setTitle("删除成员");
            titleBar.setRightText("删除");
            titleBar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removePicked();
                }
            });
        } else {
            titleBar.setTitle(from == FROM_TRANSFER_OWNER ? "转让群主" : "群成员");
            titleBar.hideRightTextButton();
        }

        // Runs before the adapters are built, so each adapter sees the full names list from the
        // start.
        loadMembers();
        listView = (ListView) findViewById(R.id.listView);
        if (isMultiChoiceMode) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        } else {
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SortableItem2 member = members.get(position);
                    if (from == FROM_TRANSFER_OWNER) {
                        // The confirmation message uses the same label the row shows.
                        confirmTransfer(member, names.get(position));
                    } else {
                        Intent intent = new Intent(GroupMemberAct.this, ProfileAct.class);
                        // The profile screen receives the member's jid as "self_jid".
                        intent.putExtra("self_jid", member.jid);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private String myJid() {
        return AppSession.session.currentUser.userBuilder.getJid();
    }

    /**
     * All members from the database; when removing or transferring, without the signed-in user
     * and (when removing) without the owner.
     */
    private void loadMembers() {
        ArrayList<SortableItem2> list = DbManager.groupMemberDao.getMembers(groupJid);
        if (list == null)
            return;
        for (SortableItem2 member : list) {
            // Browsing mode lists everyone, including the signed-in user and the owner.
            if (isMultiChoiceMode || from == FROM_TRANSFER_OWNER) {
                if (myJid().equals(member.jid))
                    continue;
                // The owner is skipped only when removing; in transfer mode only the signed-in
                // user is skipped.
                if (isMultiChoiceMode && member.role == GroupMemberDao.OWNER)
                    continue;
            }
            members.add(member);
            names.add(displayName(member));
        }
    }

    /**
     * Group nickname first, then remark, the contact's name, the account and the jid.
     */
    static String displayName(SortableItem2 member) {
        if (!TextUtils.isEmpty(member.nickName))
            return member.nickName;
        if (!TextUtils.isEmpty(member.remark))
            return member.remark;
        // Reached only when neither the group nickname nor the remark is set; the cache may return
        // an empty name.
        String name = ContactCache.getInstance().getDisplayName(member.jid);
        if (!TextUtils.isEmpty(name))
            return name;
        if (!TextUtils.isEmpty(member.name))
            return member.name;
        // The jid is the last fallback, so a row is never blank even when no name is known.
        return member.jid;
    }

    private void removePicked() {
        final ArrayList<String> picked = new ArrayList<String>();
        // checked may be null, in which case nothing is picked and the toast below is shown.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            // get(i) is false for positions that were never checked.
            if (checked != null && checked.get(i)) {
                picked.add(members.get(i).jid);
            }
        }
        if (picked.size() == 0) {
            ToastAlone.showToast(getApplicationContext(), "请选择要删除的成员");
            return;
        }
        // Disabled so a second tap cannot send again before the handler answers.
        titleBar.setRightEnabled(false);
        // One 413 packet carries all picked jids; the same list object comes back to the handler.
        AppSession.session.groupService.send(groupJid, picked, 413, answerTo(413, picked));
    }

    private void confirmTransfer(final SortableItem2 member, String name) {
        MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(this);
        builder.setMessage("确定将群主转让给" + name + "吗？");
        // Cancel sends nothing and leaves the list open for another pick.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Wrapped in a one-item list so the handler reads transfer and removal answers the
                // same way.
                ArrayList<String> target = new ArrayList<String>();
                target.add(member.jid);
                AppSession.session.groupService.updateMemberRole(groupJid, member.jid, 421, answerTo(421, target));
            }
        });
        builder.create().show();
    }

    /**
     * Each call captures its own what code and jid list, so every answer carries its request's
     * context. It only posts a message, so it may run on any thread.
     */
    private SendPacketListener answerTo(final int what, final ArrayList<String> jids) {
        return new SendPacketListener() {
            @Override
            public void onSendPacketResponse(int code, ChatMessage message, PIMEMessage.SendPacketRspOrBuilder response) {
                Message msg = handler.obtainMessage(what);
                msg.obj = jids;
                // For example, ret 0 gives arg1 1; any other ret, or a null response, gives 0.
                msg.arg1 = response != null && response.getRet() == 0 ? 1 : 0;
                handler.sendMessage(msg);
            }
        };
    }
}
