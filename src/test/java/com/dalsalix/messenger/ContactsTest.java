/*
 * Walks the contacts features through real screens: the friends list, a friend's profile with
 * remark and delete, and adding a friend by account search. It also covers sharing a group card to
 * a picked friend, the organisation tree and the remark screen. Each test adds fresh accounts and
 * server data, signs in, and checks both what the screens show and what the server recorded. find
 * is a depth-first search for the first view of a type; contactList, edit and level use it where a
 * view has no id to look up.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.selectPerson.SelectChatAct;
import com.dalsalix.messenger.selectPerson.SelectOrgAct;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.SetMarkNameAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.ui.contact.IMEContactController;
import com.dalsalix.messenger.ui.search.MultiAddFriendAct;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;

/** The contacts tab, a contact's profile, the search, adding a friend, picking a chat or person, the remark screen. */
public class ContactsTest extends AppTestBase {

    /**
     * Finds the contacts tab among the main window's fragments and returns the first ListView in
     * its view tree. It fails the test when no such fragment is attached.
     */
    private static ListView contactList(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof IMEContactController) {
                return find(f.getView(), ListView.class);
            }
        }
        throw new AssertionError("no contacts tab");
    }

    @Test
    public void contactsTabListsTheFriendsAndOpensAProfile() throws Exception {
        StandInServer.Account me = server.addAccount("13800000301", "pw");
        StandInServer.Account bob = server.addAccount("13800000302", "pw");
        server.contacts.setName(bob, "Bob");
        // bob becomes the only friend, so the loaded list is expected to hold exactly one row.
        server.contacts.befriend(me, bob);

        final ListView list = contactList(signedInAtMain(me));
        assertTrue("friends loaded", until(() -> list.getAdapter().getCount() == 1));

        // Clicks a freshly built row view; the profile intent should carry the friend's jid as
        // self_jid.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent profile = awaitStarted(5000);
        assertEquals(ProfileAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.jid, profile.getStringExtra("self_jid"));
    }

    @Test
    public void profileShowsTheCardAndDeletesTheFriend() throws Exception {
        StandInServer.Account me = server.addAccount("13800000311", "pw");
        StandInServer.Account bob = server.addAccount("13800000312", "pw");
        server.contacts.setName(bob, "Bob Li");
        server.contacts.befriend(me, bob);
        final ListView list = contactList(signedInAtMain(me));
        assertTrue("friends loaded", until(() -> list.getAdapter().getCount() == 1));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Activity profile = follow(5000);
        assertTrue("card shown", until(() ->
                "Bob Li".equals(((TextView) profile.findViewById(R.id.profile_name)).getText().toString())));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_send_message).getVisibility());

        // The right button opens a menu dialog whose remark entry starts the text editor screen
        // that edit fills.
        profile.findViewById(R.id.titlebar_rightbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_remarks_name).performClick();
        edit(awaitStarted(5000), "Bobby");
        // The server keeps remarks in this account's friends map, keyed by the friend's jid.
        assertTrue("remark stored", until(() -> "Bobby".equals(server.contacts.friends(me.jid).get(bob.jid))));

        profile.findViewById(R.id.titlebar_rightbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The delete entry asks for confirmation in a second dialog, so tv_ok is read from the
        // newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue("closed after the delete", until(profile::isFinishing));
        assertFalse(server.contacts.friends(me.jid).containsKey(bob.jid));
        // The tab is expected to refresh on its own and drop the deleted friend.
        assertTrue("the tab drops him", until(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void accountSearchSendsAFriendRequest() throws Exception {
        StandInServer.Account me = server.addAccount("13800000321", "pw");
        StandInServer.Account carol = server.addAccount("13800000322", "pw");
        Activity main = signedInAtMain(me);

        ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.titlebar_rightbutton).performClick();
        // Fragment 0's title bar holds the add button, whose dialog offers the add-contact entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_add).performClick();
        Activity add = follow(5000);
        assertEquals(MultiAddFriendAct.class, add.getClass());
        add.findViewById(R.id.Relayout_account_add).performClick();
        Intent searchIntent = awaitStarted(5000);
        // Checks the mode the account-add entry passes to the search screen under search_modle.
        assertEquals(3, searchIntent.getIntExtra("search_modle", -1));
        Activity search = start(searchIntent);
        EditText box = (EditText) search.findViewById(R.id.et_search_text);
        box.setText(carol.phone);
        // The search is triggered through the keyboard's search action, as a user pressing enter
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = (ListView) search.findViewById(R.id.list_search_roster_result);
        assertTrue("found", until(() -> results.getAdapter().getCount() == 1));

        results.getAdapter().getView(0, null, results).findViewById(R.id.isearch_addfriend).performClick();
        Intent request = awaitStarted(5000);
        // The editor returns its text as a result, and handing that result to the search screen by
        // hand is what sends the request.
        Activity editor = edit(request, "hello from 321");
        shadowOf(search).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertTrue("request sent", until(() -> server.contacts.friendRequests().size() == 1));
        Map<String, Object> sent = server.contacts.friendRequests().get(0);
        assertEquals(me.jid, sent.get("from"));
        assertEquals(carol.jid, sent.get("to"));
        assertEquals("hello from 321", sent.get("message"));
    }

    @Test
    public void groupShareSendsTheInvitationToTheFriendPicked() throws Exception {
        StandInServer.Account me = server.addAccount("13800000331", "pw");
        StandInServer.Account bob = server.addAccount("13800000332", "pw");
        server.contacts.befriend(me, bob);
        String group = server.messages.groups.addGroup("Chess club", 0, me.jid, bob.jid);
        Activity main = signedInAtMain(me);
        // The share needs bob in the repository, and an IM connection registered so that bob's
        // message below can be pushed over it.
        assertTrue("friends loaded, connected", until(() -> AppSession.session.getRepository().users.size() == 1
                && server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty()));

        // bob's message brings the group's row to the chat list, which opens the group chat
        assertTrue(server.imPush("notifyMessage", server.messages.addText(bob.jid, group, "hi all").toByteArray()).get(0).isReply());
        ListView chats = (ListView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.chat_list_v);
        // Header rows come first, so the first data row is at index getHeaderViewsCount().
        assertTrue("the group's row", until(() -> chats.getAdapter().getCount() > chats.getHeaderViewsCount()));
        chats.getAdapter().getView(chats.getHeaderViewsCount(), null, chats).performClick();
        Activity chat = follow(5000);
        assertEquals(IMEConversationMUDetailController.class, chat.getClass());
        chat.findViewById(R.id.titlebar_rightbutton).performClick();
        Activity detail = start(awaitStarted(5000));
        assertTrue("group loaded", until(() -> "Chess club".equals(((TextView) detail.findViewById(R.id.tv_gName)).getText().toString())));
        Pages.withText(detail.getWindow().getDecorView(), "分享群").performClick();
        // The share dialog may not exist yet, so untilValue retries until the send-to-friend view
        // is found.
        untilValue(() -> ShadowDialog.getLatestDialog().<View>findViewById(R.id.shareSendFriend)).performClick();
        Activity kinds = start(awaitStarted(5000));
        ListView kindList = (ListView) kinds.findViewById(R.id.listView);
        // Row 0 of the kinds list leads to the chat picker.
        kindList.performItemClick(kindList.getAdapter().getView(0, null, kindList), 0, 0);
        Intent pick = awaitStarted(5000);
        assertEquals(SelectChatAct.class.getName(), pick.getComponent().getClassName());
        Activity select = start(pick);
        ListView friends = (ListView) select.findViewById(R.id.listView);
        // bob is the only friend, so the picker offers one row.
        assertEquals(1, friends.getAdapter().getCount());
        friends.getAdapter().getView(0, null, friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue("sent", until(() -> server.messages.messages(me.jid, bob.jid).size() == 1));
        // The sent message's body parses as a URL card whose title is the group's name.
        PIMEMessage.BodyURL card = PIMEMessage.BodyURL.parseFrom(server.messages.messages(me.jid, bob.jid).get(0).getBody());
        assertEquals("Chess club", card.getTitle());
        assertTrue("closed", until(select::isFinishing));
        // The picker closes with this result code for its caller once the card is sent.
        assertEquals(2003, shadowOf(select).getResultCode());
    }

    @Test
    public void organisationTreeShowsTheServersLevelsAndAPersonsProfile() throws Exception {
        StandInServer.Account me = server.addAccount("13800000341", "pw");
        StandInServer.Account ann = server.addAccount("13800000342", "pw");
        server.contacts.setName(ann, "Ann");
        // Parent -1 makes o1 a top-level org. The row labels below expect counts: o1 holds o2 and
        // ann, giving No.1 School(2); o2 holds o3, giving Grade 1(1); o3 is shown without a count.
        server.contacts.addOrg("-1", "o1", "No.1 School");
        server.contacts.addOrg("o1", "o2", "Grade 1");
        server.contacts.addOrgPerson("o1", ann);
        server.contacts.addOrg("o2", "o3", "Class 2");
        Activity main = signedInAtMain(me);

        Pages.withText(contactList(main).getRootView(), "组织机构").performClick();
        FragmentActivity tree = (FragmentActivity) start(awaitStarted(5000));
        assertEquals(SelectOrgAct.class, tree.getClass());
        // Each level is a new ListView in frameContainer. Passing the previous list makes level
        // wait until the view has been swapped.
        ListView root = level(tree, null, "No.1 School(2)");
        assertTitle(tree, "组织机构");
        root.performItemClick(null, 0, 0);
        ListView school = level(tree, root, "Grade 1(1)");
        assertTitle(tree, "No.1 School");
        school.performItemClick(null, 0, 0);
        ListView grade = level(tree, school, "Class 2");
        assertTitle(tree, "Grade 1");
        // Back pops one level, so the grade list is shown again as a new list.
        tree.onBackPressed();
        ListView back = level(tree, grade, "Grade 1(1)");
        assertTitle(tree, "No.1 School");
        // At this level, row 0 is Grade 1 and row 1 is ann, so this click opens her profile.
        back.performItemClick(null, 1, 1);
        Intent profile = awaitStarted(5000);
        assertEquals(ProfileAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann.jid, profile.getStringExtra("self_jid"));
        // Returning from her profile level, back now shows the top level again.
        tree.onBackPressed();
        level(tree, back, "No.1 School(2)");
        assertTitle(tree, "组织机构");
        // At the top level, back closes the screen.
        tree.onBackPressed();
        assertTrue(tree.isFinishing());
    }

    /** The tree's level once it is another list than before and its first row reads first. */
    private static ListView level(Activity tree, ListView before, String first) throws Exception {
        // untilValue treats null as not yet, so the lambda returns the list only when every
        // condition holds at once.
        return untilValue(() -> {
            ListView l = find(tree.findViewById(R.id.frameContainer), ListView.class);
            // The row view itself is read as a TextView, so its text is the row's label.
            return l != null && l != before && l.getAdapter().getCount() > 0 && first.equals(
                    ((TextView) l.getAdapter().getView(0, null, l)).getText().toString()) ? l : null;
        });
    }

    private static void assertTitle(Activity tree, String title) throws Exception {
        // Polls until Pages.withText finds a view in the title bar showing title.
        assertTrue(title, until(() -> Pages.withText(tree.findViewById(R.id.titlebar_layout), title) != null));
    }

    @Test
    public void remarkScreenSavesTheRemarkAndCloses() throws Exception {
        StandInServer.Account me = server.addAccount("13800000351", "pw");
        StandInServer.Account bob = server.addAccount("13800000352", "pw");
        server.contacts.befriend(me, bob);
        signedInAtMain(me);

        // Opened directly with the current remark and the friend's jid as extras. The field is
        // checked to start out filled from markName.
        Activity remark = start(new Intent(app(), SetMarkNameAct.class).putExtra("markName", "Bob").putExtra("jid", bob.jid));
        EditText input = (EditText) remark.findViewById(R.id.et_inputMarkName);
        assertEquals("Bob", input.getText().toString());
        input.setText("Uncle Bob");
        remark.findViewById(R.id.btn_save_markname).performClick();

        assertTrue("stored", until(() -> "Uncle Bob".equals(server.contacts.friends(me.jid).get(bob.jid))));
        // The screen is expected to close only after the save, so both are awaited.
        assertTrue("closed", until(remark::isFinishing));
    }

    /** Opens the text editor screen an intent names, types text and taps its right button. */
    private Activity edit(Intent intent, String text) {
        Activity editor = start(intent);
        // Takes the first EditText in the window's view tree, so a layout with several fields gets
        // the outermost, earliest one.
        EditText field = find(editor.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        editor.findViewById(R.id.titlebar_rightbutton).performClick();
        return editor;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        // The view is tested before its children, and children are searched in order, so the first
        // match in depth-first order wins. Returns null when nothing matches.
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
