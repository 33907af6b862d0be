package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.ui.group.GroupDetailAct;
import com.dalsalix.messenger.ui.group.addmember.AddGroupMemberAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;

/** C5, C6: a group's detail screen (members, rename, leave) and creating a group from the chat list's menu. */
public class GroupsTest extends AppTestBase {

    private StandInServer.Account me, bob;

    private void signedIn(String phone) throws Exception {
        AppSession.session.logout();
        me = server.addAccount(phone, "pw");
        bob = server.addAccount(phone + "9", "pw");
        saveLogin(me);
        launch();
        follow(10000);
        assertTrue(until(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty()
                && AppSession.session.getSession().conversationList.conversations != null));
    }

    /** The group chat's title button opens the detail screen, which shows the server's group. */
    private Activity detailFromChat(String group) throws Exception {
        Activity chat = start(new Intent(app(), IMEConversationMUDetailController.class).putExtra("toJid", group));
        chat.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent open = awaitStarted(5000);
        assertEquals(GroupDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals(group, open.getStringExtra("groupJID"));
        Activity detail = start(open);
        assertTrue("members shown", until(() ->
                "2人".equals(((TextView) detail.findViewById(R.id.tv_groupMemberCount)).getText().toString())));
        return detail;
    }

    @Test
    public void groupDetailShowsMembersAndRenamesTheGroup() throws Exception {
        signedIn("13800000701");
        String group = server.messages.groups.addGroup("Chess club", 0, me.jid, bob.jid);

        Activity detail = detailFromChat(group);
        assertEquals("Chess club", ((TextView) detail.findViewById(R.id.tv_gName)).getText().toString());
        assertTrue(((GridView) detail.findViewById(R.id.gridView_gMember)).getAdapter().getCount() >= 2);

        detail.findViewById(R.id.tv_gName).performClick();
        Activity editor = start(awaitStarted(5000));
        ContactsTest.find(editor.getWindow().getDecorView(), android.widget.EditText.class).setText("Chess team");
        editor.findViewById(R.id.titlebar_rightbutton).performClick();
        assertTrue("renamed on the server", until(() -> "Chess team".equals(server.messages.groups.group(group).getName())));
    }

    @Test
    public void leavingAGroupTakesMeOffItsMembers() throws Exception {
        signedIn("13800000702");
        String group = server.messages.groups.addGroup("Parents", 0, bob.jid, me.jid);

        Activity detail = detailFromChat(group);
        detail.findViewById(R.id.tv_ExitGroup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue("left", until(() -> !server.messages.groups.members(group).contains(me.jid)));
        assertTrue(server.messages.groups.members(group).contains(bob.jid));
        assertTrue("closed", until(detail::isFinishing));
    }

    @Test
    public void chatListMoreCreatesAGroupWithTheFriendsPicked() throws Exception {
        AppSession.session.logout();
        me = server.addAccount("13800000703", "pw");
        bob = server.addAccount("138000007039", "pw");
        server.contacts.befriend(me, bob);
        saveLogin(me);
        launch();
        Activity main = follow(10000);
        assertTrue("friends loaded", until(() -> AppSession.session.getRepository().users != null
                && AppSession.session.getRepository().users.size() == 1));

        unnamed.DialogUtils.showChatListMoreDialog(main).findViewById(R.id.create_group_chat).performClick();
        Intent pick = awaitStarted(5000);
        assertEquals(AddGroupMemberAct.class.getName(), pick.getComponent().getClassName());
        Activity add = start(pick);
        ListView list = (ListView) add.findViewById(R.id.listView);
        list.setItemChecked(0, true);
        Pages.withText(add.findViewById(R.id.titlebar_layout), "确定").performClick();

        Intent chat = awaitStarted(10000);
        assertEquals(IMEConversationMUDetailController.class.getName(), chat.getComponent().getClassName());
        String group = chat.getStringExtra("toJid");
        assertEquals(java.util.Arrays.asList(me.jid, bob.jid), server.messages.groups.members(group));
    }
}
