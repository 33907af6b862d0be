/*
 * Covers three paths: the download screen, which fetches an apk through DownloadService and hands
 * it to the installer; registration of a vendor push token with the server; and the system
 * notifications MessageNotifyer raises for IM pushes. The download test runs the service by hand
 * and advances the main looper's clock in a polling loop, because the installer starts only after
 * a delay posted to that looper. The push and notification tests share signedInAtMain, which waits
 * until the server sees the IM connection and its registration before any push is sent.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalsalix.base.download.DownloadService;
import com.dalsalix.base.download.view.DownloadActivity;
import com.dalsalix.linyi.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.dalsalix.messenger.codec.protobuf.v3.PNotification.DirectNotification;
import com.dalsalix.messenger.notify.MessageNotifyer;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.push.PushMessageReceiverImpl;

import server.StandInServer;
import com.dalsalix.messenger.ui.invites.InvitesAct;
import unnamed.FileUtils2;
import unnamed.LoginProtos.RegCode;
import unnamed.LoginProtos.RegisterResponse;

/** Downloads; push token registration; system notifications (invite, group message, kick-off). */
public class DownloadsPushTest extends AppTestBase {

    @Test
    public void downloadScreenFetchesTheApkInRangesAndHandsItToTheInstaller() throws Exception {
        // An odd size that does not split evenly, so the final range asserted at the end is the
        // one that ends past 200000.
        byte[] bytes = DownloadTest.apk(200001);
        server.home.addFile("/app.apk", bytes);
        Activity screen = start(new Intent(app(), DownloadActivity.class));
        // The button only asks for DownloadService to start; the service is picked from the shadow
        // application's started services.
        screen.findViewById(R.id.bt).performClick();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The started service is not run on its own here, so it is built and given one start
        // command.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        Intent install = null; // the chain waits 1.5 s on the main looper's clock after 100%
        // Each pass advances the looper by 100 ms while the download runs in real time on its own
        // thread. The loop gives up after 15 s of wall time, and the sleep leaves the download
        // thread room between passes.
        for (long end = System.currentTimeMillis() + 15000; install == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            install = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("the installer is started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file's name comes from the installer URI's last segment.
        String name = install.getData().getLastPathSegment();
        assertTrue(name, name.endsWith(".apk"));
        // The file sits under the directory stored in the downloadAD setting.
        assertArrayEquals(bytes, Files.readAllBytes(new File(FileUtils2.getValue(app(), "downloadAD"), name).toPath()));
        // One ranged GET must start at 100000, which shows the file was fetched in parts rather
        // than at once.
        assertTrue(server.home.fileRequests().toString(), server.home.fileRequests().contains("GET /app.apk bytes=100000-200001"));
    }

    /**
     * Signs in from a saved login and waits for the main screen.
     */
    private StandInServer.Account signedInAtMain(String phone) throws Exception {
        StandInServer.Account me = server.addAccount(phone, "pw");
        saveLogin(me);
        launch();
        assertEquals(IMEMainWindowControllerFlavor.class, follow(10000).getClass());
        // Pushes only reach the app once the IM link is connected and registered, so callers wait
        // for both before pushing.
        assertTrue(until(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty()));
        return me;
    }

    @Test
    public void pushRegistersNothingWithoutVendorPushAndSendsAVivoTokenWhenOneArrives() throws Exception {
        StandInServer.Account me = signedInAtMain("13800000901");
        // No oppo token is stored and the server holds no tokens for this jid before the vivo id
        // arrives.
        assertNull("no vendor push on this device", app().getSharedPreferences("push", 0).getString("oppo_token", null));
        assertNull(server.pushTokens(me.jid));

        // Acts as the vivo client delivering a registration id. The app must keep it under
        // vivo_token and send it to the server for this jid.
        new PushMessageReceiverImpl().onReceiveRegId(app(), "vivo-reg-1");
        assertTrue(until(() -> server.pushTokens(me.jid) != null));
        assertEquals("vivo-reg-1", server.pushTokens(me.jid).get("vivo_token"));
        assertEquals("vivo-reg-1", app().getSharedPreferences("push", 0).getString("vivo_token", null));
    }

    @Test
    public void inviteAndKickoffShowSystemNotifications() throws Exception {
        signedInAtMain("13800000902");
        // The notifier service started at sign-in is taken from the started services and run by
        // hand so it can raise notifications.
        Intent notifier = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(MessageNotifyer.class, notifier).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        // A friend-request DirectNotification must raise notification 99, whose content intent
        // opens InvitesAct.
        server.imPush("DirectNotify", DirectNotification.newBuilder().setAction("friend-req-arrived").build().toByteArray());
        assertTrue("invite", until(() -> shadowOf(nm).getNotification(99) != null));
        assertEquals(InvitesAct.class.getName(), shadowOf(shadowOf(nm).getNotification(99).contentIntent).getSavedIntent().getComponent().getClassName());

        // A text from another jid to a group must raise notification 100. Its intent opens the
        // group chat with that group's jid as toJid.
        server.imPush("notifyMessage", server.messages.addText("100099@messenger.example", "8#muc@chat.example", "hi all").toByteArray());
        assertTrue("group message", until(() -> shadowOf(nm).getNotification(100) != null));
        Intent group = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        assertEquals("opens the group chat", IMEConversationMUDetailController.class.getName(), group.getComponent().getClassName());
        assertEquals("8#muc@chat.example", group.getStringExtra("toJid"));

        // A register response with the kick-off code must raise notification 98.
        server.imPush("kickoff", RegisterResponse.newBuilder().setRegCode(RegCode.ERegCode_KICKOFF).build().toByteArray());
        assertTrue("kick-off", until(() -> shadowOf(nm).getNotification(98) != null));
    }
}
