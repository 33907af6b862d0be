/*
 * Signs in through the web sign-in page and changes the password from the me tab. After launch the
 * login button opens the page, which logs in with the old password and reports success through the
 * JS bridge. The test waits until the session's xsid belongs to the account. It then opens the
 * safety screen, confirms the old password in a dialog, enters the new one twice on the change
 * screen and waits until the server stores it.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.personal.ChangePwdAct;
import com.dalsalix.messenger.web.WebJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.PreferenceUtils;

/**
 * Login and security. A class of its own: the password check reads the login history the
 * sign-in page recorded, which the app keeps in a static made at its first start.
 */
public class SecurityTest extends AppTestBase {

    @Test
    public void passwordIsChangedAfterTheOldOneIsConfirmed() throws Exception {
        StandInServer.Account account = server.addAccount("13800000504", "oldpass11");
        PreferenceUtils.getInstance().putBoolean2("hasGuide", true);
        launch();
        follow(10000).findViewById(R.id.login_but).performClick();
        final WebJsBridge page = Pages.bridge(follow(1000));
        final JSONObject d = SignInTest.pageLogin(page, account.phone, "oldpass11");
        // The success call runs through Pages.onPage with the xsid the server returned for the
        // page login.
        Pages.onPage(() -> { page.webRegistSuccess(d.getString("xsid"), account.jid, account.phone, "oldpass11", "web"); return null; });
        assertTrue("signed in", until(() -> server.accountForXsid(AppSession.session.currentUser.getXsid()) == account));

        start(awaitStarted(10000));
        Activity safety = fromMeTab(follow(10000), R.id.view_safety);
        safety.findViewById(R.id.tv_ModifyPassword_Info).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_EditContent)).setText("oldpass11");
        ask.findViewById(R.id.tv_ok).performClick();
        Activity change = start(awaitStarted(1000));
        assertEquals(ChangePwdAct.class, change.getClass());
        ((EditText) change.findViewById(R.id.et_NewPassword)).setText("newpass22");
        ((EditText) change.findViewById(R.id.et_NewPasswordAgain)).setText("newpass22");
        // The title bar's right button submits the change, and the server's own password check
        // confirms it took effect.
        change.findViewById(R.id.titlebar_rightbutton).performClick();

        assertTrue("changed", until(() -> server.personal.passwordIs(account, "newpass22")));
    }

}
