/*
 * Drives the authenticator from sign-in to shown code. Each test signs in a fresh account and
 * opens the OTP app from the main window's apps tab. The app syncs its clock with a server running
 * ten minutes ahead, then binds a seed by feeding a generated QR picture through the scanner's
 * picked-picture path. The shown code is compared with a TOTP computed here from the same offset:
 * right after the bind, after recreation, after a failed resync and after a refused bind.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.base.view.QRCodeCaptureActivity2;
import com.dalsalix.linyi.R;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.OTPBindActivity;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The authenticator binds a seed from a scanned QR code and shows codes in the server's time. */
public class AuthenticatorTest extends AppTestBase {

    @Test
    public void seedBoundFromAScannedQrCodeGivesCodesInTheServersTime() throws Exception {
        assertShowsTheCodeInTheServersTime(otpScreenWithSeed("13800000601").get());
    }

    @Test
    public void codesScreenKeepsItsRowsWhenRecreated() throws Exception {
        ActivityController<AuthenticatorActivity> otp = otpScreenWithSeed("13800000602");
        otp.recreate();
        assertShowsTheCodeInTheServersTime(otp.get());
    }

    @Test
    public void failedServerTimeSyncLeavesTheCodeAsItWas() throws Exception {
        Activity otp = otpScreenWithSeed("13800000603").get();
        // The sync click in otpScreenWithSeed answers with one toast. Waiting for it puts the good
        // offset in place before the next timestamp request is set to fail.
        assertTrue("first sync done", until(() -> ShadowToast.shownToastCount() == 1));
        // failNext makes the next call to this path answer with an error body, so the second sync
        // fails and the code must still use the earlier offset.
        server.failNext("/otp/seed/ts", "{\"errorCode\":40104,\"errorMessage\":\"invalid or expired xsid\"}");
        otp.findViewById(R.id.sync_time).performClick();
        assertTrue("answered", until(() -> ShadowToast.shownToastCount() == 2));
        assertShowsTheCodeInTheServersTime(otp);
        assertEquals("同步失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seedCodeNamingAnotherServerIsRefused() throws Exception {
        Activity otp = otpScreenWithSeed("13800000604").get();
        server.personal.addOtpSeed("k604", "JBSWY3DPEHPK3PXQ", "VPN 604", "teacher", "door");
        // A second seed is registered, but the scanned code points its url at another host. The
        // code still expected is the first seed's, so the refused bind must leave the list as it
        // was.
        scan(otp, "{\"operator\":\"otp\",\"url\":\"https://other.example/otp/seed/bind\",\"param\":{\"key\":\"k604\"}}");
        assertTrue("refused", until(() -> "动态口令信息错误".equals(ShadowToast.getTextOfLatestToast())));
        assertShowsTheCodeInTheServersTime(otp);
    }

    /**
     * Signs in, opens the authenticator from the apps tab, syncs its clock with the server's (10 min ahead)
     * and binds a seed from a picked picture of its QR code in the scanner that the add button opens.
     */
    private ActivityController<AuthenticatorActivity> otpScreenWithSeed(String phone) throws Exception {
        StandInServer.Account account = server.addAccount(phone, "pw");
        server.home.addApp("工具", "动态口令", "OTP", "otp", "http://otp.example/", "", false);
        Activity main = signedInAtMain(account);
        // Set after sign-in and before the sync click, so the sync reads a server clock ten
        // minutes ahead. assertShowsTheCodeInTheServersTime adds the same offset.
        server.personal.otpClockOffsetMs = 10 * 60 * 1000;
        String seedUrl = server.personal.addOtpSeed("k601", "JBSWY3DPEHPK3PXP", "VPN 601", "teacher", "door");

        Intent bind = fromAppsTab(main, 0);
        assertEquals(OTPBindActivity.class.getName(), bind.getComponent().getClassName());
        start(bind);
        // The bind screen goes straight on to the codes screen. It is built with a controller
        // rather than start() so that a test can recreate it.
        Intent opened = awaitStarted(1000);
        assertEquals(AuthenticatorActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AuthenticatorActivity> controller = Robolectric.buildActivity(AuthenticatorActivity.class, opened).setup();
        Activity otp = controller.get();
        otp.findViewById(R.id.sync_time).performClick();
        scan(otp, "{\"operator\":\"otp\",\"url\":\"" + seedUrl + "\",\"param\":{\"key\":\"k601\"}}");
        return controller;
    }

    /** Scans a picked picture of a QR code with the scanner that the add button opens. */
    private void scan(Activity otp, String code) throws Exception {
        otp.findViewById(R.id.titlebar_rightbutton).performClick();
        // The scanner is started for a result; scan later passes the scanner's result code and
        // intent back to this screen by hand.
        Intent scan = shadowOf(otp).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeCaptureActivity2.class.getName(), scan.getComponent().getClassName());
        Activity scanner = start(scan);
        // Draining the scanner's first start here keeps the next awaitStarted from returning it
        // instead of the picture picker.
        awaitStarted(1000); // its camera permission request
        scanner.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent pick = awaitStarted(1000);
        // The picker's answer hands back a file URI of a picture encoding code, which the scanner
        // decodes before finishing.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(ScanTest.qrPicture(code))));
        assertTrue("decoded", until(scanner::isFinishing));
        shadowOf(otp).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The screen lists the one account, with the seed's code now in the server's time. */
    private void assertShowsTheCodeInTheServersTime(Activity otp) throws Exception {
        ListView list = otp.findViewById(R.id.user_list);
        assertTrue("account listed", until(() -> list.getAdapter().getCount() == 1));
        TextView pin = list.getAdapter().getView(0, null, list).findViewById(R.id.pin_value);
        // The counter is the number of whole 30-second steps since the epoch on the server's
        // clock. For example, serverNow of 95,000 ms gives counter 3.
        long serverNow = System.currentTimeMillis() + server.personal.otpClockOffsetMs;
        // ISO-8859-1 maps each char below 256 to exactly one byte of the same value, so the string
        // yields the raw key bytes.
        assertEquals(totp("Hello!\u00de\u00ad\u00be\u00ef".getBytes("ISO-8859-1"), serverNow / 30000), pin.getText().toString());
    }

    /** RFC 6238 / 4226: HMAC-SHA1, 6 digits. */
    private static String totp(byte[] key, long counter) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        // The counter becomes 8 bytes in big-endian order, which is ByteBuffer's default.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        // The low 4 bits of the last byte of the 20-byte SHA-1 MAC give an offset from 0 to 15.
        // The highest index read, o + 3, is therefore at most 18.
        int o = h[19] & 0xf;
        // Masking the first byte's top bit keeps the 31-bit value non-negative. Taking it mod
        // 1,000,000 leaves six digits, and %06d pads, say, 42 to 000042.
        int code = ((h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff)) % 1000000;
        return String.format("%06d", code);
    }
}
