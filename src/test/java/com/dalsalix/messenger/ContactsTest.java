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
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.contact.IMEContactController;
import com.dalsalix.messenger.ui.search.MultiAddFriendAct;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;

/** C1–C4: the contacts tab, a contact's profile, the search and adding a friend. */
public class ContactsTest extends AppTestBase {

    /** A saved login opened from the launcher: the main window. */
    private Activity signedInAtMain(StandInServer.Account account) throws Exception {
        AppSession.session.logout();
        saveLogin(account);
        launch();
        Activity main = follow(10000);
        assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        return main;
    }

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
        server.contacts.befriend(me, bob);

        final ListView list = contactList(signedInAtMain(me));
        assertTrue("friends loaded", until(() -> list.getAdapter().getCount() == 1));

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

        final Activity profile = start(new Intent(app(), ProfileAct.class).putExtra("self_jid", bob.jid).putExtra("canOperate", true));
        assertTrue("card shown", until(() ->
                "Bob Li".equals(((TextView) profile.findViewById(R.id.profile_name)).getText().toString())));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_send_message).getVisibility());

        profile.findViewById(R.id.titlebar_rightbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_remarks_name).performClick();
        edit(awaitStarted(5000), "Bobby");
        assertTrue("remark stored", until(() -> "Bobby".equals(server.contacts.friends(me.jid).get(bob.jid))));

        profile.findViewById(R.id.titlebar_rightbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue("closed after the delete", until(profile::isFinishing));
        assertFalse(server.contacts.friends(me.jid).containsKey(bob.jid));
        assertTrue("the tab drops him", until(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void accountSearchSendsAFriendRequest() throws Exception {
        StandInServer.Account me = server.addAccount("13800000321", "pw");
        StandInServer.Account carol = server.addAccount("13800000322", "pw");
        signedInAtMain(me);

        Activity add = start(new Intent(app(), MultiAddFriendAct.class));
        add.findViewById(R.id.Relayout_account_add).performClick();
        Intent searchIntent = awaitStarted(5000);
        assertEquals(3, searchIntent.getIntExtra("search_modle", -1));
        Activity search = start(searchIntent);
        EditText box = (EditText) search.findViewById(R.id.et_search_text);
        box.setText(carol.phone);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = (ListView) search.findViewById(R.id.list_search_roster_result);
        assertTrue("found", until(() -> results.getAdapter().getCount() == 1));

        results.getAdapter().getView(0, null, results).findViewById(R.id.isearch_addfriend).performClick();
        Intent request = awaitStarted(5000);
        Activity editor = edit(request, "hello from 321");
        shadowOf(search).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertTrue("request sent", until(() -> server.contacts.friendRequests().size() == 1));
        Map<String, Object> sent = server.contacts.friendRequests().get(0);
        assertEquals(me.jid, sent.get("from"));
        assertEquals(carol.jid, sent.get("to"));
        assertEquals("hello from 321", sent.get("message"));
    }

    /** Opens the text editor screen an intent names, types text and taps its right button. */
    private Activity edit(Intent intent, String text) {
        Activity editor = start(intent);
        EditText field = find(editor.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        editor.findViewById(R.id.titlebar_rightbutton).performClick();
        return editor;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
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
