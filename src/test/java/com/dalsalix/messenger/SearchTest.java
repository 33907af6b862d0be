/*
 * Checks contact search against the friends and groups the app loads at sign-in.
 * signedInWithFriends adds an account with n befriended accounts named with a prefix and a number,
 * plus a group shared with friend 1. It then waits until the app holds all n friends and the
 * group's info. type fills a screen's search box, optionally presses the search key, and returns
 * the result list. The tests cover the chat-list search in mode 0 with its more row, pick mode 1
 * returning a jid, and the friend, add-by-phone and group-member searches.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.LocalSearchUserAct;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.group.addmember.SearchLocalUserAct;
import com.dalsalix.messenger.ui.invites.SearchToAddAct;
import com.dalsalix.messenger.ui.search.SearchForAllAct;

import org.junit.Test;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.ContactItem;
import unnamed.DbManager;
import unnamed.LocalUser;

/** The search from the chat list (all, more, pick) and the local searches. */
public class SearchTest extends AppTestBase {

    private StandInServer.Account me;

    /** Signs in with friends named prefix+" 1".."n" and a group prefix+" fans", which the app loads on sign-in; returns the main window. */
    private Activity signedInWithFriends(String phone, String prefix, int n) throws Exception {
        AppSession.session.logout();
        me = server.addAccount(phone, "pw");
        // Friend i's phone is the account's phone with i appended: for 13800000911, friend 1 is
        // 138000009111, the account the pick test expects.
        for (int i = 1; i <= n; i++) {
            StandInServer.Account f = server.addAccount(phone + i, "pw");
            server.contacts.setName(f, prefix + " " + i);
            server.contacts.befriend(me, f);
        }
        // The group holds the account and friend 1, so with two friends, friend 2 is the only
        // friend outside it.
        String group = server.messages.groups.addGroup(prefix + " fans", 0, me.jid, server.findAccount(phone + 1).jid);
        Activity main = signedInAtMain(me);
        // Both waits poll until the data has arrived, since the searches below read it from the
        // app's local copy.
        assertTrue("friends loaded", until(() -> AppSession.session.getRepository().users.size() == n));
        assertTrue("the user's groups loaded on sign-in", until(() -> DbManager.groupMemberDao.getGroupInfo(group) != null));
        return main;
    }

    /**
     * Setting the text alone updates the matches as typed; searchKey also sends IME_ACTION_SEARCH,
     * which the tests use to get results from the server.
     */
    private static ListView type(Activity search, int box, int list, String text, boolean searchKey) {
        EditText input = (EditText) search.findViewById(box);
        input.setText(text);
        if (searchKey) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        return (ListView) search.findViewById(list);
    }

    @Test
    public void chatListSearchShowsFriendsAndGroupsAndTheMoreRowListsAllFriends() throws Exception {
        Activity main = signedInWithFriends("13800000901", "Kim", 5);

        ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.include_search).performClick();
        Intent open = awaitStarted(5000);
        // Opened from the chat list, the search runs in mode 0.
        assertEquals(0, open.getIntExtra("search_modle", -1));
        ListView rows = type(start(open), R.id.et_search_text, R.id.list_search_roster_result, "Kim", false);
        // With five matching friends the list shows four, then a row whose jid is more_user, then
        // the group: six rows in all.
        assertTrue("4 friends, more, the group", until(() -> rows.getAdapter().getCount() == 6));
        assertEquals("more_user", ((ContactItem) rows.getAdapter().getItem(4)).jid);
        assertEquals("Kim fans", ((ContactItem) rows.getAdapter().getItem(5)).name);

        // The more row opens a list keyed by the typed text, which shows all five friends; its
        // first row opens that friend's profile.
        rows.getAdapter().getView(4, null, rows).performClick();
        Intent more = awaitStarted(5000);
        assertEquals("Kim", more.getStringExtra("key"));
        ListView all = (ListView) start(more).findViewById(R.id.list_search_roster_result);
        assertTrue("all five friends", until(() -> all.getAdapter().getCount() == 5));
        all.getAdapter().getView(0, null, all).performClick();
        Intent profile = awaitStarted(5000);
        assertEquals(ProfileAct.class.getName(), profile.getComponent().getClassName());
        assertEquals(((ContactItem) all.getAdapter().getItem(0)).jid, profile.getStringExtra("self_jid"));
    }

    @Test
    public void pickModeReturnsTheJidPicked() throws Exception {
        signedInWithFriends("13800000911", "Lee", 1);

        // Mode 1 is pick mode: tapping a match finishes the screen with RESULT_OK and the picked
        // jid instead of opening a profile.
        Activity pick = start(new Intent(app(), SearchForAllAct.class).putExtra("search_modle", 1));
        ListView rows = type(pick, R.id.et_search_text, R.id.list_search_roster_result, "Lee", false);
        assertTrue("found", until(() -> rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).performClick();

        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(server.findAccount("138000009111").jid, shadowOf(pick).getResultIntent().getStringExtra("jid"));
    }

    @Test
    public void localSearchesFindFriendsGroupMembersAndServerUsers() throws Exception {
        signedInWithFriends("13800000921", "Ann", 2);
        StandInServer.Account stranger = server.addAccount("13800000929", "pw");
        server.contacts.setName(stranger, "Ann Other");

        Activity local = start(new Intent(app(), LocalSearchUserAct.class));
        // Typing alone finds the two friends; the search key adds the server's match, the stranger
        // named Ann Other, for three rows.
        ListView friends = type(local, R.id.text_search, R.id.list_add_friend, "Ann", false);
        assertTrue("friends", until(() -> friends.getAdapter().getCount() == 2));
        type(local, R.id.text_search, R.id.list_add_friend, "Ann", true);
        assertTrue("and the server's match", until(() -> friends.getAdapter().getCount() == 3));

        Activity toAdd = start(new Intent(app(), SearchToAddAct.class));
        // Searching by phone finds the one stranger, and tapping the result opens a screen with
        // the stranger's jid as self_jid.
        ListView found = type(toAdd, R.id.et_search_text, R.id.list_search_res, stranger.phone, true);
        assertTrue("found", until(() -> found.getAdapter().getCount() == 1));
        found.getAdapter().getView(0, null, found).performClick();
        assertEquals(stranger.jid, awaitStarted(5000).getStringExtra("self_jid"));

        Activity members = start(new Intent(app(), SearchLocalUserAct.class));
        // Ann 2 matches only friend 2, who is outside the group; the local part of the own jid,
        // the text before @, then finds the account itself as a group member.
        ListView hits = type(members, R.id.et_search_text, R.id.listview_local, "Ann 2", false);
        assertTrue("the friend outside the group", until(() -> hits.getAdapter().getCount() == 1));
        type(members, R.id.et_search_text, R.id.listview_local, me.jid.substring(0, me.jid.indexOf('@')), false);
        assertTrue("a group member by account", until(() -> hits.getAdapter().getCount() == 1
                && me.jid.equals(((LocalUser) hits.getAdapter().getItem(0)).jid)));
    }
}
