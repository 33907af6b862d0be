/*
 * Checks where the launcher routes. With no saved login it ends at sign-in. With a saved login the
 * app refreshes the device's xsid and opens the main window. When that refresh is refused, it
 * returns to sign-in with the credentials wiped. findPager walks the main window's views to reach
 * the tab pager, so its four pages can be checked in order.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalix.messenger.app.IMEAppControllerFlavor;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.ui.contact.IMEContactController;
import com.dalsalix.messenger.ui.conversation.IMEConversationController;
import com.dalsalix.messenger.ui.personal.IMEPersonalController;

import org.junit.Test;

import server.StandInServer;
import unnamed.AccountHolder;
import unnamed.MainThreadBus;

/** The app starts from its launcher and routes to sign-in or to the main window. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutSavedLoginTheLauncherLeadsToSignIn() throws Exception {
        // AccountHolder's current value being the MainThreadBus instance is taken as the sign that
        // the application's main-process start ran.
        assertTrue("ApplicationC ran its main-process start", AccountHolder.getCurrent() == MainThreadBus.getInstance());
        launch();
        assertEquals(IMESignInWindowControllerFlavor.class, follow(10000).getClass());
    }

    @Test
    public void savedLoginIsRefreshedAndOpensTheMainWindowWithItsTabs() throws Exception {
        StandInServer.Account account = server.addAccount("13800000001", "secret-pw");
        StandInServer.Device device = saveLogin(account);

        launch();
        Activity main = follow(10000);

        assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        assertTrue("the server handed out a fresh xsid", device.xsid != null);
        ViewPager pager = findPager(main.getWindow().getDecorView());
        // Four tabs, checked by position: conversations, contacts, apps, personal.
        assertEquals(4, pager.getAdapter().getCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof IMEConversationController);
        assertTrue(pages.getItem(1) instanceof IMEContactController);
        assertTrue(pages.getItem(2) instanceof IMEAppControllerFlavor);
        assertTrue(pages.getItem(3) instanceof IMEPersonalController);
    }

    @Test
    public void refusedRefreshLeadsBackToSignIn() throws Exception {
        StandInServer.Account account = server.addAccount("13800000002", "secret-pw");
        StandInServer.Device device = saveLogin(account);
        // The other device's name is percent-encoded here, %20 standing for the space.
        server.kick(account, device.dsid, server.addDevice(account, "imei-*-Other%20Pad-*-pad", "Android"));

        launch();

        assertEquals(IMESignInWindowControllerFlavor.class, follow(10000).getClass());
        // An empty saved dsid is what a wiped credential looks like.
        assertEquals("the refused device's credentials are wiped", "", AccountSettings.getInstance().getLastLoginDsid());
    }

    /**
     * Depth-first in child order; returns the first ViewPager met, or null when the tree has none.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
