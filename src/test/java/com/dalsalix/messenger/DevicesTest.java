/*
 * Drives the devices screen against the local test server. It signs in from a saved login, opens
 * the device list from the Me tab's safety view, checks the local and extra device rows, opens the
 * extra device's detail, and then kicks that device twice, with the server refusing the first
 * kick. After the second kick it signs a session refresh for the kicked device by hand and checks
 * that the server turns it down. Rows are read through the adapter's getView each time, so the
 * assertions see the adapter's current data rather than laid-out child views.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.setting.HoldDeviceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.AppSession;

/** The account's devices listed from the server, one shown, one kicked after a refused kick. */
public class DevicesTest extends AppTestBase {

    @Test
    public void devicesAreListedShownAndKicked() throws Exception {
        StandInServer.Account account = server.addAccount("13800000301", "pw");
        // The current session is dropped before the saved login is written, so the later launch
        // signs in as this account.
        AppSession.session.logout();
        saveLogin(account);
        // The device name packs parts joined by "-*-". Per the assertions below, the list title
        // shows the middle part and detail row 4 shows the last part.
        StandInServer.Device pad = server.addDevice(account, "imei-*-Other Pad-*-pad", "Android");
        launch();

        // Clicking the device-info entry in the safety view must start HoldDeviceActivity. Its
        // intent is caught with awaitStarted and then started by hand.
        fromMeTab(follow(10000), R.id.view_safety).findViewById(R.id.tv_hold_device_Info).performClick();
        Intent next = awaitStarted(1000);
        assertEquals(HoldDeviceActivity.class.getName(), next.getComponent().getClassName());
        final Activity devices = start(next);
        final ListView list = devices.findViewById(R.id.hold_device_list);
        // The list fills asynchronously. It ends with two rows: the session on this phone and the
        // pad added above.
        assertTrue("listed", until(() -> list.getAdapter().getCount() == 2));
        assertEquals("本机", text(list, 0, R.id.hold_device_item_description));
        assertEquals("Other Pad", text(list, 1, R.id.hold_device_item_title));

        // A row built fresh by getView is clicked. Its detail list appears inside the same
        // activity, not a new one.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue("detail shown", until(() -> devices.findViewById(R.id.device_detail_list) != null));
        ListView detail = devices.findViewById(R.id.device_detail_list);
        // The detail has five rows. Row 0 holds the device name and row 4 holds the last part of
        // the device string.
        assertEquals(5, detail.getAdapter().getCount());
        assertEquals("Other Pad", text(detail, 0, R.id.device_detail_description));
        assertEquals("pad", text(detail, 4, R.id.device_detail_description));

        // The next kick call answers with this error body. The later kick below succeeds, so the
        // failure covers only this attempt.
        server.failNext("/ng-sso/session/kick", "{\"errorCode\":\"40001\"}");
        // Tapping the row's description opens a confirm dialog, and its OK button sends the kick.
        list.getAdapter().getView(1, null, list).findViewById(R.id.hold_device_item_description).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        assertTrue("refusal told", until(() -> "踢出失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the server still holds the pad as active and the row keeps offering
        // the kick label.
        assertTrue(pad.isActive());
        assertEquals("强制下线", text(list, 1, R.id.hold_device_item_description));

        list.getAdapter().getView(1, null, list).findViewById(R.id.hold_device_item_description).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();

        // On success the row's description switches to the logged-out label and the server marks
        // the pad inactive.
        assertTrue("kicked", until(() -> "已登出".equals(text(list, 1, R.id.hold_device_item_description))));
        assertFalse(pad.isActive());
        String ts = String.valueOf(System.currentTimeMillis());
        // The refresh is signed correctly by hand: HMAC-SHA1 hex keyed by the account secret over
        // "dsid,jid,ts," with a trailing comma. The expected 40101 therefore comes from the kicked
        // session, not from a bad signature.
        assertEquals("the kicked device's refresh is refused", "40101", Pages.post(server.baseUrl(), "/ng-sso/session/xsid",
                "jid", account.jid, "dsid", pad.dsid, "ts", ts,
                "sign", StandInServer.hmacSha1Hex(account.secret, pad.dsid + "," + account.jid + "," + ts + ",")).getString("errorCode"));
    }

    /**
     * Reads one TextView from a row the adapter builds fresh, so the text follows the adapter's
     * data even when the ListView has not been laid out.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
