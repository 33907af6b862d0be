/*
 * Checks that an upgrade notice riding on an unrelated server answer leads to a prompt and a full
 * download of the offered apk. The test signs in and opens an education-fee app from the apps tab
 * while the server's upgrade info is set. It waits for the prompt dialog and confirms it, then
 * compares the installer intent and the saved file byte for byte with what the server serves.
 * apk() also supplies payloads to DownloadsPushTest.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** File downloads, and the upgrade prompt any answer can carry. */
public class DownloadTest extends AppTestBase {

    /**
     * Builds a repeatable byte pattern, (i*31+7) cut to a byte; for example, i=1 gives 38. A
     * misplaced or missing range then shows up in the byte-for-byte compare.
     */
    static byte[] apk(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    @Test
    public void upgradeHeaderOnAnyAnswerPromptsAndDownloadsTheApkToInstall() throws Exception {
        StandInServer.Account me = server.addAccount("13800000801", "pw");
        byte[] bytes = apk(300000);
        server.home.addFile("/files/app-9.apk", bytes);
        // An app entry whose page is opened below. That page's server answer is what carries the
        // upgrade info.
        server.home.addApp("教育收费", "缴费", "Fees", "fee", "http://fees.example/index", "", false);
        Activity main = HomeTest.signedInAtMain(me, this);
        ((IMEMainWindowController) main).viewPager.setCurrentItem(2);
        ViewGroup types = (ViewGroup) main.findViewById(R.id.applist_type);
        // Two app-type rows appear once the list loads, and the fee app sits in the second.
        assertTrue("apps shown", until(() -> types.getChildCount() == 2));
        // The upgrade info is Base64 (no line wraps) of a JSON object with message, version and
        // url. The url's path matches the file added above.
        server.home.setUpgradeInfo(Base64.encodeToString(("{\"message\":\"new things\",\"version\":\"9.0\","
                + "\"url\":\"https://files.example/files/app-9.apk\"}").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The finally block clears the upgrade info so later answers carry no notice, even when an
        // assertion here fails.
        try {
            ((GridView) types.getChildAt(1).findViewById(R.id.app_gridview)).performItemClick(null, 0, 0);
            // Opening the fee page makes a server call, and its answer brings the upgrade info
            // that triggers the prompt.
            assertEquals(EducationPayControllerAct.class, follow(1000).getClass());
            assertTrue("prompted", until(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tvOk) != null));
        } finally {
            server.home.setUpgradeInfo(null);
        }
        // The prompt's detail text is the message field from the upgrade JSON. tvOk starts the
        // download.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("new things", ((android.widget.TextView) prompt.findViewById(R.id.tvDetail)).getText().toString());
        prompt.findViewById(R.id.tvOk).performClick();

        // The installer intent only comes once the whole file is saved, so the wait is long.
        Intent install = awaitStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is written as ime_.apk in the app's IME directory, and the installer URI points
        // there.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/IME/ime_.apk"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(AppConstants.getImeDir(), "ime_.apk").toPath()));
    }
}
