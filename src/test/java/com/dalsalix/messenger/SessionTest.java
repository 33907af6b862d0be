/*
 * Drives the app's session handling against the test server. Each test sets up an account and
 * signs in, through a saved login or the web login page. It then changes what the server will
 * answer: the xsid lifetime, a kick from another device, or a one-off error. Finally it checks
 * what the app stores and which screen it opens next. signedInDeviceAtMain leaves the main window
 * in the main field, and the pull-to-refresh, safety and settings steps use it from there. The
 * server object is shared across tests, so its xsid lifetime is put back after each one.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.KickoffDialogAct;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.ui.setting.HoldDeviceActivity;
import com.dalsalix.messenger.web.WebJsBridge;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.GroupCache;
import unnamed.PreferenceUtils;
import unnamed.SessionManager;

/** Session upkeep, forced sign-out, re-authentication, logout. */
public class SessionTest extends AppTestBase {

    /**
     * Main window opened by signedInDeviceAtMain; each call of that helper overwrites it, so a
     * test must call it before using this field.
     */
    private Activity main;

    /**
     * Tests here change the lifetime; without this reset a later test would start with a
     * one-second xsid and see refreshes it did not ask for.
     */
    @After
    public void defaultLifetime() {
        server.xsidLifetimeSeconds = 7200;
    }

    @Test
    public void expiredXsidIsRefreshedAndKeepsTheServersExpiry() throws Exception {
        // A one-second lifetime makes the xsid issued at sign-in expire almost at once, so the app
        // has to refresh it.
        server.xsidLifetimeSeconds = 1;
        StandInServer.Account account = server.addAccount("13800000201", "pw");
        String first = signedInDeviceAtMain(account).xsid;
        // Raised before the refresh so the new expiry, 5000, differs from the 1 given at sign-in;
        // reading back 5000 shows the app stored the server's value.
        server.xsidLifetimeSeconds = 5000;

        assertTrue("refreshed", until(() -> AppSession.session.currentUser.getXsid() != null
                && AccountSettings.getInstance().getLastLoginXsidExpire() == 5000));
        String saved = AccountSettings.getInstance().getLastLoginXsid();
        assertNotEquals(first, saved);
        // The saved xsid must be one the server issued for this same account, not merely a
        // different string.
        assertEquals("an xsid the server handed out for this account", account, server.accountForXsid(saved));
    }

    @Test
    public void refusedRefreshShowsTheKickoffNoticeAndClearsTheCredentials() throws Exception {
        server.xsidLifetimeSeconds = 1;
        StandInServer.Account account = server.addAccount("13800000202", "pw");
        StandInServer.Device device = signedInDeviceAtMain(account);
        // A second device is added and used to kick the signed-in device, so the server refuses
        // that device's next refresh.
        server.kick(account, device.dsid, server.addDevice(account, "imei-*-Other Pad-*-pad", "Android"));

        // Both the in-memory xsid and the saved dsid must be cleared; an empty dsid is what wiped
        // credentials look like.
        assertTrue("refused", until(() -> AppSession.session.currentUser.getXsid() == null
                && "".equals(AccountSettings.getInstance().getLastLoginDsid())));
        Intent notice = awaitStarted(5000);
        assertEquals(KickoffDialogAct.class.getName(), notice.getComponent().getClassName());
        // The notice text must name the device that did the kicking, taken from its device string.
        assertTrue(notice.getStringExtra("kickoffMsg"), notice.getStringExtra("kickoffMsg").contains("Other Pad"));

        PtrFrameLayout pull = (PtrFrameLayout) main.findViewById(R.id.ptrheader_list_view_frame);
        // Each check moves the main looper on by one second so the list's refresh can finish, then
        // reports whether it has.
        Check settled = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !pull.isRefreshing();
        };
        assertTrue("the first refresh ended", until(settled));
        // Each pair is an action and a y position at x 100: down at 10, moves to 60 and 900, up at
        // 900, an 890-pixel drag that starts a pull-to-refresh.
        for (int[] at : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, at[0], 100, at[1], 0));
        }
        assertTrue("pulled", pull.isRefreshing());
        // The sync started by the pull must also end, even with the credentials already gone.
        assertTrue("the pull's sync ran to its end", until(settled));
    }

    @Test
    public void answer403LeadsThroughTheKickoffNoticeBackToSignIn() throws Exception {
        StandInServer.Account account = server.addAccount("13800000203", "pw");
        StandInServer.Device device = signedInDeviceAtMain(account);
        server.kick(account, device.dsid, server.addDevice(account, "imei-*-Other Pad-*-pad", "Android"));
        // Only the next call to the devices endpoint fails, answering errorCode 403; this test
        // follows that path rather than a refused refresh.
        server.failNext("/ng-sso/session/devices", "{\"errorCode\":403,\"errorMessage\":\"forbidden\"}");

        // Opens the device-holding screen from the safety entry on the Me tab; its device list
        // request meets the failing endpoint.
        fromMeTab(main, R.id.view_safety).findViewById(R.id.tv_hold_device_Info).performClick();
        assertEquals(HoldDeviceActivity.class, follow(1000).getClass());
        Intent notice = awaitStarted(10000);
        assertEquals(KickoffDialogAct.class.getName(), notice.getComponent().getClassName());
        // Confirming the notice starts a further screen, which in turn leads to sign-in.
        start(notice).findViewById(R.id.tv_ok).performClick();

        start(awaitStarted(1000));
        assertEquals(IMESignInWindowControllerFlavor.class, follow(10000).getClass());
    }

    @Test
    public void bootBroadcastReauthenticatesTheSavedAccount() throws Exception {
        StandInServer.Account account = server.addAccount("13800000204", "pw-204");
        // Clears every stored session and signs out, so the account is saved only through the page
        // below.
        SessionManager.getInstance().clearAll();
        AppSession.session.logout();
        PreferenceUtils.getInstance().putBoolean2("hasGuide", true);
        launch();
        follow(10000).findViewById(R.id.login_but).performClick();
        final WebJsBridge page = Pages.bridge(follow(1000));
        final JSONObject d = SignInTest.pageLogin(page, account.phone, "pw-204");
        // Registration through the page's bridge is what saves the account here, using the xsid
        // from pageLogin.
        Pages.onPage(() -> { page.webRegistSuccess(d.getString("xsid"), account.jid, account.phone, "pw-204", "web"); return null; });
        assertTrue("account saved", until(() -> !AccountSettings.getInstance().getAccountId().isEmpty()));
        // The last device in the server's list is the one this sign-in added; its current xsid is
        // the baseline.
        StandInServer.Device device = server.devices(account).get(server.devices(account).size() - 1);
        String before = device.xsid;

        app().sendBroadcast(new Intent("android.intent.action.imedaemonc"));
        shadowOf(Looper.getMainLooper()).idle();
        // Sixty seconds of main-looper time lets delayed work started by the broadcast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        // Re-authenticated means the device holds a new xsid and the app saved that same value.
        assertTrue("re-authenticated", until(() -> !before.equals(device.xsid)
                && device.xsid.equals(AccountSettings.getInstance().getLastLoginXsid())));
    }

    @Test
    public void logoutUnbindsPushAndOpensSignIn() throws Exception {
        StandInServer.Account account = server.addAccount("13800000205", "pw");
        String group = server.messages.groups.addGroup("Group of 205", 0, account.jid);
        StandInServer.Device device = signedInDeviceAtMain(account);
        assertTrue("the user's groups loaded", until(() -> GroupCache.getInstance().groups.containsKey(group)));
        // Registers a push token for this jid so the test can see logout remove it.
        Pages.post(server.baseUrl(), "/xg/put_jid_token", "access_token", device.xsid, "jid", account.jid,
                "vivo_token", "vt-205", "os", "0", "app", "robo");

        Activity settings = fromMeTab(main, R.id.view_settings);
        settings.findViewById(R.id.view_logout).performClick();
        // Confirms logout through the dialog's button with that text.
        Pages.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        assertEquals(IMESignInWindowControllerFlavor.class.getName(), awaitStarted(10000).getComponent().getClassName());
        assertNull("unbound", server.pushTokens(account.jid));
        assertEquals("", AccountSettings.getInstance().getLastLoginDsid());

        // the next user, signed in without a restart, knows only that user's groups
        StandInServer.Account next = server.addAccount("13800000215", "pw");
        String nextGroup = server.messages.groups.addGroup("Group of 215", 0, next.jid);
        saveLogin(next);
        launch();
        assertEquals(IMEMainWindowControllerFlavor.class, follow(10000).getClass());
        assertTrue("loaded", until(() -> GroupCache.getInstance().groups.containsKey(nextGroup)));
        // Exactly the new user's one group is cached, so the first user's group was dropped at
        // logout without a process restart.
        assertEquals(Collections.singleton(nextGroup), GroupCache.getInstance().groups.keySet());
    }

    /** A saved login opened from the launcher: the main window, its device freshly refreshed. */
    private StandInServer.Device signedInDeviceAtMain(StandInServer.Account account) throws Exception {
        // Signing out first drops whatever session an earlier test or step left, so the saved
        // login below is the only one.
        AppSession.session.logout();
        StandInServer.Device device = saveLogin(account);
        launch();
        // Kept in the field for the test's later steps.
        main = follow(10000);
        assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        return device;
    }
}
