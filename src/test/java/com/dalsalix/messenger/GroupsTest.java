/*
 * Drives a group's detail screen and the screens around it through the UI, with the test server
 * holding the groups, members and messages. signedIn creates me and bob and waits for the IM link
 * and the conversation list. detailFromChat then reaches the detail the way a user would: it
 * pushes bob's message so the group row shows, opens the chat, and taps its title button. Screens
 * opened for a result are started by hand, and their result is passed back with receiveResult,
 * because results between activities started this way are not delivered on their own. Each test
 * checks the server's state after the UI action, and where it matters the detail screen's text
 * too.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.ui.group.GroupDetailAct;
import com.dalsalix.messenger.ui.group.MemberGridAdapter;
import com.dalsalix.messenger.ui.group.addmember.AddGroupMemberAct;
import com.dalsalix.messenger.ui.group.grade.CreateSchoolAct;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.SortableItem2;

/** A group's detail screen (members, rename, leave, pin, mute, nickname, invite, remove, avatar, share, upgrade to a class), creating a group from the chat list's menu, and the create-school screen. */
public class GroupsTest extends AppTestBase {

    /**
     * me is the signed-in account. bob is a second account and a member of most groups made here.
     * The friend tests replace both.
     */
    private StandInServer.Account me, bob;
    /**
     * The main activity after sign-in; its first fragment holds the chat list.
     */
    private Activity main;

    private void signedIn(String phone) throws Exception {
        me = server.addAccount(phone, "pw");
        // bob's phone is me's with a 9 appended, so each test gets its own pair of accounts.
        bob = server.addAccount(phone + "9", "pw");
        main = signedInAtMain(me);
        // Waits for the IM link, its registration and the conversation list, because
        // detailFromChat pushes right away.
        assertTrue(until(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty()
                && AppSession.session.getSession().conversationList.conversations != null));
    }

    /**
     * bob's message brings the group's row to the chat list, which opens the group chat; its title
     * button opens the detail screen, which shows the server's group.
     */
    private Activity detailFromChat(String group) throws Exception {
        // The group is new to the app, so only bob's pushed text makes its row appear.
        assertTrue(server.imPush("notifyMessage", server.messages.addText(bob.jid, group, "hi all").toByteArray()).get(0).isReply());
        ListView chats = (ListView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.chat_list_v);
        // Header rows come first, so the count must exceed the headers. The first row after them
        // is the group's.
        assertTrue("the group's row", until(() -> chats.getAdapter().getCount() > chats.getHeaderViewsCount()));
        // getView builds that row, and its click opens the chat, which follow returns.
        chats.getAdapter().getView(chats.getHeaderViewsCount(), null, chats).performClick();
        Activity chat = follow(5000);
        chat.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent open = awaitStarted(5000);
        // The detail screen receives the group's jid as groupJID.
        assertEquals(GroupDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals(group, open.getStringExtra("groupJID"));
        Activity detail = start(open);
        // The member label reads 2人 once the server's two members load. Every caller's group
        // starts with two members.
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
        // Uses >= 2 because the grid may also hold tiles beyond the members, such as the add and
        // remove tiles tapTile looks for.
        assertTrue(((GridView) detail.findViewById(R.id.gridView_gMember)).getAdapter().getCount() >= 2);

        // Tapping the name opens an editor. Its only EditText takes the new name, and the title
        // button saves it to the server.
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
        // The confirm dialog's OK sends the leave. bob must stay a member and the detail must
        // close.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue("left", until(() -> !server.messages.groups.members(group).contains(me.jid)));
        assertTrue(server.messages.groups.members(group).contains(bob.jid));
        assertTrue("closed", until(detail::isFinishing));
    }

    @Test
    public void chatListMoreCreatesAGroupWithTheFriendsPicked() throws Exception {
        me = server.addAccount("13800000703", "pw");
        bob = server.addAccount("138000007039", "pw");
        // The friendship is set before sign-in, so the friend list loads with bob alone.
        server.contacts.befriend(me, bob);
        Activity main = signedInAtMain(me);
        // The member picker lists the loaded friends, so the test waits until exactly one is
        // loaded.
        assertTrue("friends loaded", until(() -> AppSession.session.getRepository().users != null
                && AppSession.session.getRepository().users.size() == 1));

        ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.titlebar_rightbutton).performClick();
        // The chat list's title button opens a menu dialog holding the create-group entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.create_group_chat).performClick();
        Intent pick = awaitStarted(5000);
        assertEquals(AddGroupMemberAct.class.getName(), pick.getComponent().getClassName());
        Activity add = start(pick);
        ListView list = (ListView) add.findViewById(R.id.listView);
        // Row 0 is bob, the only friend. The confirm button is found by its text in the title bar.
        list.setItemChecked(0, true);
        Pages.withText(add.findViewById(R.id.titlebar_layout), "确定").performClick();

        Intent chat = awaitStarted(10000);
        assertEquals(IMEConversationMUDetailController.class.getName(), chat.getComponent().getClassName());
        String group = chat.getStringExtra("toJid");
        // The server made the group with me first, then the picked friend.
        assertEquals(java.util.Arrays.asList(me.jid, bob.jid), server.messages.groups.members(group));

        // the new group's chat shows a member's pushed message at once
        Activity open = start(chat);
        // Pushed after the new chat is open, to check that it takes messages live.
        assertTrue(server.imPush("notifyMessage", server.messages.addText(bob.jid, group, "welcome").toByteArray()).get(0).isReply());
        assertTrue("shown in the open chat", until(() -> Pages.withText(open.findViewById(R.id.list), "welcome") != null));
    }

    /** Signed in as me (bob an account too) with carol a friend whom the app has loaded. */
    private StandInServer.Account signedInWithFriend(String phone) throws Exception {
        me = server.addAccount(phone, "pw");
        bob = server.addAccount(phone + "9", "pw");
        // carol's phone ends in 8. Only she is befriended, so the pickers list her as their single
        // friend.
        StandInServer.Account carol = server.addAccount(phone + "8", "pw");
        server.contacts.befriend(me, carol);
        main = signedInAtMain(me);
        assertTrue(until(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty()
                && AppSession.session.getRepository().users != null && AppSession.session.getRepository().users.size() == 1));
        return carol;
    }

    /**
     * Clicks every grid tile whose item jid matches. MemberGridAdapter's ADD_JID and DEL_JID mark
     * the invite and remove tiles.
     */
    private static void tapTile(Activity detail, String jid) {
        GridView grid = (GridView) detail.findViewById(R.id.gridView_gMember);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (jid.equals(((SortableItem2) grid.getAdapter().getItem(i)).jid)) grid.performItemClick(null, i, i);
        }
    }

    @Test
    public void pinMuteAndOwnNicknameAreKeptForTheGroup() throws Exception {
        signedIn("13800000704");
        String group = server.messages.groups.addGroup("Choir", 0, bob.jid, me.jid);

        Activity detail = detailFromChat(group);
        // Toggles pin and mute, then opens the editor for my own nickname in this group.
        detail.findViewById(R.id.check_isTop).performClick();
        detail.findViewById(R.id.check_isNotDisturb).performClick();
        detail.findViewById(R.id.tv_gUserNickName).performClick();
        Activity editor = start(awaitStarted(5000));
        ContactsTest.find(editor.getWindow().getDecorView(), android.widget.EditText.class).setText("Alto");
        editor.findViewById(R.id.titlebar_rightbutton).performClick();
        // getGroupUserList(1) is me, the second member passed to addGroup.
        assertTrue("nickname on the server", until(() -> "Alto".equals(
                server.messages.groups.group(group).getGroupUserList(1).getNickName())));
        assertTrue(until(() -> "Alto".equals(((TextView) detail.findViewById(R.id.tv_gUserNickName)).getText().toString())));

        // A second pass through the chat list opens a new detail, which must read pin, mute and
        // nickname back.
        Activity again = detailFromChat(group);
        assertTrue(((CompoundButton) again.findViewById(R.id.check_isTop)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.check_isNotDisturb)).isChecked());
        assertEquals("Alto", ((TextView) again.findViewById(R.id.tv_gUserNickName)).getText().toString());
    }

    @Test
    public void ownerRemovesAMemberAndInvitesAFriend() throws Exception {
        StandInServer.Account carol = signedInWithFriend("13800000705");
        String group = server.messages.groups.addGroup("Team", 0, me.jid, bob.jid);
        Activity detail = detailFromChat(group);

        // The remove tile opens a member list. Checking row 0 and saving must leave only me on the
        // server.
        tapTile(detail, MemberGridAdapter.DEL_JID);
        Intent remove = awaitStarted(5000);
        Activity members = start(remove);
        ((ListView) members.findViewById(R.id.listView)).setItemChecked(0, true);
        members.findViewById(R.id.titlebar_rightbutton).performClick();
        assertTrue("removed", until(members::isFinishing));
        assertEquals(java.util.Arrays.asList(me.jid), server.messages.groups.members(group));
        // The remove screen's result is handed back by hand, and the count label must then drop to
        // 1人.
        shadowOf(detail).receiveResult(remove, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals("1人", ((TextView) detail.findViewById(R.id.tv_groupMemberCount)).getText().toString());

        // The invite tile opens the friend picker, whose only row is carol.
        tapTile(detail, MemberGridAdapter.ADD_JID);
        Intent pick = awaitStarted(5000);
        Activity add = start(pick);
        ((ListView) add.findViewById(R.id.listView)).setItemChecked(0, true);
        Pages.withText(add.findViewById(R.id.titlebar_layout), "确定").performClick();
        shadowOf(detail).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue("invited", until(() -> server.messages.groups.members(group).contains(carol.jid)));
        assertTrue("the screen shows the new member", until(() ->
                "2人".equals(((TextView) detail.findViewById(R.id.tv_groupMemberCount)).getText().toString())));
        GridView grid = (GridView) detail.findViewById(R.id.gridView_gMember);
        // carol follows me as grid item 1.
        assertEquals(carol.jid, ((SortableItem2) grid.getAdapter().getItem(1)).jid);
    }

    @Test
    public void classGroupAvatarIsReplacedByAPickedPicture() throws Exception {
        signedIn("13800000706");
        // Category 2 is the value the upgrade test below expects after a group becomes a class.
        String group = server.messages.groups.addGroup("Class 2", 2, me.jid, bob.jid);
        Activity detail = detailFromChat(group);

        detail.findViewById(R.id.iv_groupAvatar).performClick();
        // Choosing the album starts a picker. Its result is a 200x200 PNG written to the cache and
        // passed back with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.mobile_phone_album).performClick();
        Intent album = awaitStarted(5000);
        java.io.File picture = new java.io.File(app().getCacheDir(), "class.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // Waits until the server's big avatar is non-empty. That url must then end with one of the
        // uploaded file names.
        String url = untilValue(() -> server.messages.groups.group(group).getBigAvatar().isEmpty() ? null
                : server.messages.groups.group(group).getBigAvatar());
        assertTrue(url, server.personal.uploads().stream().anyMatch(url::endsWith));
    }

    @Test
    public void sharingAGroupToAFriendSendsHimTheInvitation() throws Exception {
        StandInServer.Account carol = signedInWithFriend("13800000707");
        String group = server.messages.groups.addGroup("Hikers", 0, me.jid, bob.jid);
        Activity detail = detailFromChat(group);

        // The share entry is found by its text, then the send-to-friend option in the share dialog
        // is tapped once it shows.
        Pages.withText(detail.getWindow().getDecorView(), "分享群").performClick();
        untilValue(() -> ShadowDialog.getLatestDialog().<android.view.View>findViewById(R.id.shareSendFriend)).performClick();
        Activity kinds = start(awaitStarted(5000));
        ((ListView) kinds.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Activity chats = start(awaitStarted(5000));
        ListView list = (ListView) chats.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue("sent", until(() -> !server.messages.messages(me.jid, carol.jid).isEmpty()));
        // The invitation's body names the group.
        assertTrue(server.messages.messages(me.jid, carol.jid).get(0).getBody().toStringUtf8().contains("Hikers"));
        assertTrue(until(chats::isFinishing));
    }

    @Test
    public void upgradingAGroupMakesItAClass() throws Exception {
        signedIn("13800000708");
        String group = server.messages.groups.addGroup("Parents 1b", 0, me.jid, bob.jid);
        Activity detail = detailFromChat(group);

        detail.findViewById(R.id.tv_gUpgrade).performClick();
        Intent open = awaitStarted(5000);
        Activity upgrade = start(open);
        // The name field opens an editor for a result. The typed name comes back through
        // receiveResult before the upgrade is saved.
        upgrade.findViewById(R.id.et_update_grade_name).performClick();
        Intent edit = awaitStarted(5000);
        Activity editor = start(edit);
        ContactsTest.find(editor.getWindow().getDecorView(), android.widget.EditText.class).setText("Class 1b");
        editor.findViewById(R.id.titlebar_rightbutton).performClick();
        shadowOf(upgrade).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        upgrade.findViewById(R.id.titlebar_rightbutton).performClick();

        assertTrue("saved", until(upgrade::isFinishing));
        // After saving, the server holds category 2 and the new name.
        assertEquals(2, server.messages.groups.group(group).getCategory());
        assertEquals("Class 1b", server.messages.groups.group(group).getName());
        // Passing the upgrade result back to the detail must show UpdateClassPromptDialog.
        shadowOf(detail).receiveResult(open, shadowOf(upgrade).getResultCode(), shadowOf(upgrade).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof unnamed.UpdateClassPromptDialog);
    }

    @Test
    public void createSchoolScreenOpensFromItsManifestEntry() throws Exception {
        // The intent must resolve to exactly one activity through the manifest, and that activity
        // shows its title text.
        Intent intent = new Intent().setClassName(app(), CreateSchoolAct.class.getName());
        assertEquals(1, app().getPackageManager().queryIntentActivities(intent, 0).size());
        Activity school = start(intent);
        assertTrue(Pages.withText(school.getWindow().getDecorView(), "创建学校") != null);
    }
}
