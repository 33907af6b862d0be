/*
 * Covers sign-in from the launcher when nothing is saved. openSignIn clears the session, launches,
 * taps a sign-in button and returns what it starts. pageLogin plays the login page's form: it
 * reads the app's device id through the bridge and posts it with the phone and password. The tests
 * then hand the page's answer back through the bridge in different ways, checking the saved jid
 * and dsid, the started window and the toasts. pageLogin is also used by the session tests.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.web.WebJsBridge;
import com.dalsalix.messenger.web.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.PreferenceUtils;
import unnamed.ServerConfigHolder;
import unnamed.SessionManager;

/** Phone sign-in through the login page, WeChat sign-in on a phone without WeChat. */
public class SignInTest extends AppTestBase {

    @Test
    public void phoneSignInOnTheLoginPageOpensTheMainWindow() throws Exception {
        StandInServer.Account account = server.addAccount("13800000101", "pw-101");
        final WebJsBridge page = Pages.bridge(start(openSignIn(R.id.login_but)));
        final JSONObject d = pageLogin(page, account.phone, "pw-101");
        // With option "login" the setData call below is taken as a finished login.
        d.put("option", "login");

        Pages.onPage(() -> page.send(new JSONObject().put("method", "setData").put("data", d.toString()).toString()));
        Intent main = awaitStarted(10000);

        assertEquals(IMEMainWindowControllerFlavor.class.getName(), main.getComponent().getClassName());
        // The "from" extra records that the main window came from login.
        assertEquals("login", main.getStringExtra("from"));
        assertEquals(account.jid, AccountSettings.getInstance().getLastLoginJid());
        assertEquals(d.getString("dsid"), AccountSettings.getInstance().getLastLoginDsid());
        // A database file named after the jid shows the user's storage was set up.
        assertTrue("the user's database", app().getDatabasePath(account.jid + ".db").exists());
        start(main);
    }

    @Test
    public void webLoginSuccessSignsInAsANewDeviceAndRestartsToTheMainWindow() throws Exception {
        StandInServer.Account account = server.addAccount("13800000102", "pw-102");
        final WebJsBridge page = Pages.bridge(start(openSignIn(R.id.login_but)));
        final JSONObject d = pageLogin(page, account.phone, "pw-102");

        // Only the part of the jid before the first "@" is passed as the id.
        Pages.onPage(() -> { page.webLoginSuccess(d.getString("xsid"), account.jid.split("@")[0], d.getString("phone"), "web"); return null; });
        start(awaitStarted(10000));

        assertEquals(IMEMainWindowControllerFlavor.class, follow(10000).getClass());
        // One device comes from pageLogin's post, the other from the app signing in again with the
        // xsid; the app keeps the second, at index 1.
        assertEquals("the page's device and the one loginByXsid added", 2, server.devices(account).size());
        assertEquals(server.devices(account).get(1).dsid, AccountSettings.getInstance().getLastLoginDsid());
    }

    @Test
    public void refusedXsidShowsItsMessageAndStaysOnThePage() throws Exception {
        final WebJsBridge page = Pages.bridge(start(openSignIn(R.id.login_but)));

        // An xsid the server never issued; the id and phone values are arbitrary.
        Pages.onPage(() -> { page.webLoginSuccess("not-an-xsid", "100099", "13800000199", "web"); return null; });

        // Nothing is started within a second, so the page stays open.
        assertNull(awaitStarted(1000));
        assertEquals("xsidLogin 错误", ShadowToast.getTextOfLatestToast());
        // The saved jid stays the empty string openSignIn set.
        assertEquals("", AccountSettings.getInstance().getLastLoginJid());
    }

    @Test
    public void weChatSignInOnAPhoneWithoutWeChatSaysSoAndStays() throws Exception {
        // A null return means tapping the WeChat button started nothing.
        assertNull(openSignIn(R.id.login_weixin));
        assertEquals("您的设备没有安装微信客户端，请尝试其他登录方式", ShadowToast.getTextOfLatestToast());
    }

    /** Signed out, the launcher leads to sign-in; taps the button; returns what it starts (null: nothing). */
    private Intent openSignIn(int button) throws Exception {
        // Clears stored sessions, signs out and empties the saved jid so the launcher has no login
        // to restore.
        SessionManager.getInstance().clearAll();
        AppSession.session.logout();
        AccountSettings.getInstance().setLastLoginJid("");
        // Sets the hasGuide preference before launching, which each test here relies on to reach
        // sign-in.
        PreferenceUtils.getInstance().putBoolean2("hasGuide", true);
        launch();
        Activity signIn = follow(10000);
        assertEquals(IMESignInWindowControllerFlavor.class, signIn.getClass());
        signIn.findViewById(button).performClick();
        Intent next = awaitStarted(1000);
        // Only the phone button is expected to open the web login page, at the configured web URL
        // followed by a query.
        if (next != null && button == R.id.login_but) {
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("link_url").startsWith(ServerConfigHolder.getConfig().getWebUrl() + "?"));
        }
        return next;
    }

    /** The page's form: posts phone and password with the app's device id; the answer's data. */
    static JSONObject pageLogin(final WebJsBridge page, String phone, String password) throws Exception {
        // Asks the page for its device id, as the page's own script would, so the login is tied to
        // the app's device.
        JSONObject app = new JSONObject(Pages.onPage(() -> page.send("{\"method\":\"getData\",\"data\":\"devicesID,weixinInfo\"}")));
        JSONObject answer = Pages.post(server.baseUrl(), "/h5/api/login", "phone", phone, "password", password,
                "ua", app.getString("devicesID"), "clientId", "Android");
        // errorCode "0" counts as success; on any other code the failure message shows the whole
        // answer.
        assertEquals(answer.toString(), "0", answer.getString("errorCode"));
        return answer.getJSONObject("data");
    }
}
