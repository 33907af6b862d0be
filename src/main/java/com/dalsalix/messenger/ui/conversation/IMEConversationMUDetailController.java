package com.dalsalix.messenger.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalsalix.messenger.AppGlobals;
import com.dalsalix.messenger.ui.group.GroupDetailAct;

import unnamed.ContactCache;
import unnamed.DbManager;
import unnamed.GroupAction;

/**
 * The group chat screen: the one-to-one chat with the group's name as title and the group's
 * details behind the title's right button.
 */
public class IMEConversationMUDetailController extends IMEConversationDetailController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing())
            return;
        // 2 marks an open group chat.
        AppGlobals.launchCount = 2;
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMEConversationMUDetailController.this, GroupDetailAct.class).putExtra("groupJID", jid));
            }
        });
        onUpdateTitleGroupName(null);
    }

    /**
     * Shows name as the title; null reads the stored group name again.
     */
    public void onUpdateTitleGroupName(String name) {
        if (name == null) {
            GroupAction group = DbManager.groupMemberDao.getGroupInfo(jid);
            if (group != null && group.groupJid != null) {
                name = group.groupJid;
            } else {
                name = ContactCache.getInstance().getDisplayTitle(jid, true);
            }
        }
        setActionBarTitle(name);
    }
}
