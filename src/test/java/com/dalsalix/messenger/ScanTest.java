/*
 * Checks the QR scanner opened from the first entry of the apps tab. A generated picture is fed in
 * through the picker result instead of the camera. Each test adds a scan app to the server's home
 * list, signs in at the main window and starts the scanner. It then uses up the camera permission
 * request and taps the title bar's right button to get the pick intent. qrPicture writes the
 * payload as a PNG, and the result carries its file URI as EXTRA_STREAM. A plain address opens in
 * the web view; an otp payload shows an error toast and leaves the scanner open.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity;
import com.dalsalix.messenger.web.WebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The scanner, opened from the app list's scan entry, decodes a QR code from a picked picture (the camera is a device). */
public class ScanTest extends AppTestBase {

    @Test
    public void pickedPictureIsDecodedAndItsAddressOpens() throws Exception {
        server.home.addApp("工具", "扫一扫", "Scan", "scan", "http://scan.example/", "", false);
        Activity main = signedInAtMain(server.addAccount("13800000611", "pw"));
        Activity scanner = start(fromAppsTab(main, 0));
        assertEquals(QRCodeCaptureActivity.class, scanner.getClass());
        // The first start is the runtime permission request for the camera, so it must be used up
        // before the picker's intent can be awaited.
        assertEquals("the camera is asked for", "android.content.pm.action.REQUEST_PERMISSIONS", awaitStarted(1000).getAction());
        scanner.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent pick = awaitStarted(1000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = qrPicture("https://school.example/notice/7");
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));

        // Up to ten seconds are allowed from the pick result to the web view starting.
        Intent opened = awaitStarted(10000);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://school.example/notice/7", opened.getStringExtra("link_url"));
    }

    @Test
    public void otpCodeWithoutItsParamIsReportedAndTheScannerStaysOpen() throws Exception {
        server.home.addApp("工具", "扫一扫", "Scan", "scan", "http://scan.example/", "", false);
        Activity main = signedInAtMain(server.addAccount("13800000612", "pw"));
        Activity scanner = start(fromAppsTab(main, 0));
        awaitStarted(1000); // its camera permission request
        scanner.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent pick = awaitStarted(1000);
        // JSON naming the otp operator and a url, with no other fields.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(qrPicture("{\"operator\":\"otp\",\"url\":\"https://otp.example/seed\"}"))));

        assertTrue("reported", until(() -> "二维码内容错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(scanner.isFinishing());
    }

    /**
     * Encodes the text into a 300 by 300 QR matrix and copies it pixel by pixel into a bitmap, set
     * modules black and the rest white. The bitmap is saved as qr.png in the cache dir at PNG
     * quality 100, so each call overwrites the same file.
     */
    static File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
