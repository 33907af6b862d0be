/*
 * Drives the app against the server to check incoming messages end to end. signedIn saves a login
 * for a new account and launches the app. It then builds the main window the splash started and
 * starts the notifier service the app requested, leaving the window hidden. shown makes the window
 * visible so its conversation tab loads the list. push has the server store a packet and push it
 * over the IM connection, and fails unless the client replies. The first test checks storage, the
 * list row, the notification and the open chat; the second pushes fourteen message kinds into one
 * chat and taps each.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.sendpanel.location.LocationShowActivity;
import com.dalsalix.messenger.message.sendpanel.video.VideoPlayActivity;
import com.dalsalix.messenger.notify.MessageNotifyer;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.file.FileAct;
import com.dalsalix.messenger.ui.group.JoinGroupAct;
import com.dalsalix.messenger.ui.picture.PhotoGalleryAct;
import com.dalsalix.messenger.ui.picture.PhotoShowFragment;
import com.dalsalix.messenger.web.WebViewActivity;
import com.dalsalix.messenger.ui.conversation.IMEConversationController;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;

import com.google.protobuf.MessageLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ImServer;
import server.StandInServer;
import unnamed.AppSession;
import unnamed.ContactCache;
import unnamed.DbManager;
import unnamed.FileParams;

/** Messages the server pushes are stored, listed, shown, notified, and each kind acts on a tap. */
public class ReceiveTest extends AppTestBase {

    /**
     * Sender jid for the first test; no account is added for it, so its chat is known only by this
     * jid.
     */
    private static final String PEER = "100099@messenger.example";

    /**
     * Account that signedIn creates; its jid is the receiver of every push in both tests.
     */
    private StandInServer.Account me;
    /**
     * Main window activity, set only by shown(), so it stays null until the window is made
     * visible.
     */
    private Activity main;
    /**
     * Kept so shown() can later make the same window visible and the lifecycle can go on from
     * where signedIn left it.
     */
    private ActivityController<IMEMainWindowControllerFlavor> mainWindow;

    /**
     * Signed in, with the notifier the main window starts running: the main window the splash
     * starts is created and connected, but not shown yet, so its conversation tab has not loaded
     * the conversation list.
     */
    private void signedIn(String phone) throws Exception {
        me = server.addAccount(phone, "pw");
        // Logs out first so the session is empty before the new account's login is saved.
        AppSession.session.logout();
        saveLogin(me);
        launch();
        // Builds the window from the intent the splash started and runs it to resume without
        // visible(), so it connects but is not shown.
        mainWindow = Robolectric.buildActivity(IMEMainWindowControllerFlavor.class, awaitStarted(10000)).create().start().postCreate(null).resume();
        // push() expects the client to answer, so this waits until the server holds a connection
        // and at least one registration.
        untilValue(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty());
        // Robolectric records service starts without running them, so the notifier the app asked
        // for is created and started here with flags 0 and start id 1.
        Intent notifier = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(MessageNotifyer.class, notifier).create().startCommand(0, 1);
    }

    /** Shows the main window; its conversation tab loads the conversation list. */
    private void shown() throws Exception {
        main = mainWindow.visible().get();
        // The list stays null until the tab has loaded it, so this wait marks the load as done.
        untilValue(() -> AppSession.session.getSession().conversationList.conversations != null);
    }

    /** The server stores a message from one jid to another and pushes it to the receiver. */
    private void push(String from, String to, int bodyType, MessageLite body) {
        // The server stores the message and returns its packet, which is then pushed as raw
        // protobuf bytes under the notifyMessage method.
        PIMEMessage.Packet packet = server.messages.addMessage(from, to, bodyType, body);
        List<ImServer.Reply> replies = server.imPush("notifyMessage", packet.toByteArray());
        // Fails with the whole reply list as its message unless the first reply is a reply; an
        // empty list throws IndexOutOfBoundsException instead.
        assertTrue(replies.toString(), replies.get(0).isReply());
    }

    /**
     * Builds a text body; every call here pairs it with body type 0.
     */
    private static MessageLite text(String s) {
        return PIMEMessage.BodyTXT.newBuilder().setText(s).build();
    }

    @Test
    public void pushedMessageIsStoredListedNotifiedAndShownInItsChat() throws Exception {
        // Each test uses a phone number no other test here uses, so it gets its own account.
        signedIn("13800000501");

        // Right after connecting, before the conversation list has loaded.
        push(PEER, me.jid, 0, text("hello there"));

        // The message is already in the local database before the window is shown, so storing it
        // does not wait for the list.
        assertNotNull("stored", DbManager.userDao.find(PEER, 1));
        shown();
        // The first fragment of the main window must be the conversation tab.
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        assertEquals(IMEConversationController.class, tab.getClass());
        ListView list = (ListView) tab.getView().findViewById(R.id.chat_list_v);
        // Rows are made only by layout, so each poll measures the list and lays it out at 480 by
        // 2000 pixels before looking for the text; the wait ends once a row shows it.
        View row = untilValue(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            return Pages.withText(list, "hello there");
        });
        // Exactly one notification is posted for the single pushed message, and it carries the
        // message text.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("hello there", shadowOf(shown.get(0)).getContentText().toString());

        ((View) row.getParent().getParent().getParent()).performClick();
        // The row opens the chat screen for the sender, whose jid travels as toJid.
        Intent open = awaitStarted(2000);
        assertEquals(IMEConversationDetailController.class.getName(), open.getComponent().getClassName());
        assertEquals(PEER, open.getStringExtra("toJid"));
        // The open chat shows the stored message, and a second push while it is open must appear
        // there too without reopening it.
        Activity chat = start(open);
        assertNotNull(untilValue(() -> Pages.withText(chat.findViewById(R.id.list), "hello there")));
        push(PEER, me.jid, 0, text("while it is open"));
        assertNotNull(untilValue(() -> Pages.withText(chat.findViewById(R.id.list), "while it is open")));
    }

    @Test
    public void eachKindOfMessageIsShownAndActsOnATap() throws Exception {
        signedIn("13800000502");
        shown();
        // A second account is the sender, so all fourteen messages land in one chat.
        String peer = server.addAccount("13800000599", "pw").jid;
        // Only v.amr and m.mp4 get content on the server below; the other URLs under this base
        // have none added.
        String media = "http://media.example/media/";
        server.addMedia("/media/v.amr", "#!AMR\n".getBytes("UTF-8"));
        // These bytes are served as the video, and the played file is later compared with them
        // byte for byte.
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        server.addMedia("/media/m.mp4", clip);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Push order fixes row order: rows[0] is this text, rows[1] the image, and so on to
        // rows[13], the second link notice; the taps below index rows that way.
        push(peer, me.jid, 0, text("plain words"));
        push(peer, me.jid, 2, PIMEMessage.BodyIMG.newBuilder().setThumburl(media + "p.png").setWidth(90).setHeight(60).build());
        push(peer, me.jid, 1, PIMEMessage.BodyAUD.newBuilder().setFileurl(media + "v.amr").setTimelength(3).build());
        push(peer, me.jid, 7, PIMEMessage.BodyVIDEO.newBuilder().setVideourl(media + "m.mp4").setTimelength(5).build());
        push(peer, me.jid, 4, PIMEMessage.BodyFILE.newBuilder().setFilename("report.pdf").setFileurl(media + "r.pdf").setFilesize(2048).build());
        push(peer, me.jid, 8, PIMEMessage.BodyLOCATION.newBuilder().setLat(35.1).setLngt(118.3).setPoiname("School gate").setCity("Linyi").build());
        push(peer, me.jid, 5, PIMEMessage.BodyVCARD.newBuilder().setJid("100055@messenger.example").setName("Card Person").build());
        // Group action with a group jid and a group name; the join screen later gets both from the
        // tap.
        push(peer, me.jid, 423, PIMEMessage.BodyGROUPAction.newBuilder().setJid("7#muc@chat.example")
                .setGroup(PIMEGroup.Group.newBuilder().setName("Class Three")).build());
        push(peer, me.jid, 3, PIMEMessage.BodyURL.newBuilder().setTitle("Term news").setSummary("read on").setUrl(media + "news.html").build());
        push(peer, me.jid, 16, PIMEMessage.BodyHyperlinkTxt.newBuilder().setHyperlinkTxt("Pay the fee").build());
        push(peer, me.jid, 15, PIMEMessage.BodyPaymentNotice.newBuilder().setTitle("Fee notice").setTime("2024-01-01")
                .setBottomTitle("Details").setPayload("{\"items\":[{\"title\":\"Books\",\"content\":\"30\"}]}").build());
        push(peer, me.jid, 17, PIMEMessage.BodyEMOTICON.newBuilder().setEmoticonName("smile").setEmoticonUrl(media + "e.png").build());
        // Two link notices with the same path and query on different hosts: the tap adds the
        // session to the first and leaves the second as pushed.
        push(peer, me.jid, 14, PIMEMessage.BodyUrlNotice.newBuilder().setResponseMessage("School notice")
                .setUrl("https://www.chat.example/notice?imeEntry=receiveNotify").build());
        push(peer, me.jid, 14, PIMEMessage.BodyUrlNotice.newBuilder().setResponseMessage("Other notice")
                .setUrl(media + "notice?imeEntry=receiveNotify").build());
        // A proximity sensor with a maximum range of 5 is registered; later a reading of 0, below
        // that range, must put the audio in in-call mode.
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);

        // Collects every MediaPlayer Robolectric creates so the voice player can be checked after
        // a tap, and makes every source 3000 ms long with no preparation delay.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView chats = (ListView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.chat_list_v);
        // Waits for a row past the headers, the peer's conversation, then clicks the view the
        // adapter builds for it.
        assertTrue("the peer's row", until(() -> chats.getAdapter().getCount() > chats.getHeaderViewsCount()));
        chats.getAdapter().getView(chats.getHeaderViewsCount(), null, chats).performClick();
        // setup() runs the chat screen through create, start, postCreate, resume and visible.
        ActivityController<IMEConversationDetailController> chatScreen =
                Robolectric.buildActivity(IMEConversationDetailController.class, awaitStarted(5000)).setup();
        Activity chat = chatScreen.get();
        assertEquals(peer, chat.getIntent().getStringExtra("toJid"));
        // Polls until the message list exists and holds exactly 14 rows besides headers and
        // footers, one per push.
        ListView list = untilValue(() -> {
            ListView l = ((MessageListFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                    .findFragmentById(R.id.list)).getRefreshListView();
            return l != null && l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == 14 ? l : null;
        });
        // Row views are built straight from the adapter, starting after the headers, and are not
        // attached to the list; performClick on them still runs their listeners.
        View[] rows = new View[14];
        for (int i = 0; i < 14; i++) rows[i] = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        // Each text must appear in some row, whatever its position; the group action row is
        // matched by its invite text.
        for (String shown : new String[]{"plain words", "report.pdf", "Linyi", "Card Person", "群聊邀请", "Term news", "Pay the fee", "Fee notice"}) {
            boolean found = false;
            for (View row : rows) found |= Pages.withText(row, shown) != null;
            assertTrue(shown, found);
        }

        // The image opens the gallery, whose title reads 1/1 for the single picture.
        Intent gallery = tap(rows[1].findViewById(R.id.content));
        assertEquals(PhotoGalleryAct.class.getName(), gallery.getComponent().getClassName());
        PhotoGalleryAct photos = (PhotoGalleryAct) start(gallery);
        assertNotNull(untilValue(() -> Pages.withText(photos.getTitleBar(), "1/1")));
        assertTrue(photos.getSupportFragmentManager().getFragments().get(0) instanceof PhotoShowFragment);

        // Voice: the first tap plays, the second stops and gives up audio focus, the third plays
        // again on the same player.
        rows[2].findViewById(R.id.content).performClick();
        assertTrue("the voice plays", untilValue(() -> !players.isEmpty() && players.get(0).isPlaying()));
        AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
        rows[2].findViewById(R.id.content).performClick();
        assertFalse("tapped again, it stops", players.get(0).isPlaying());
        assertNotNull("and gives the audio focus back", shadowOf(audio).getLastAbandonedAudioFocusListener());
        rows[2].findViewById(R.id.content).performClick();
        // A proximity reading of 0 sets in-call mode; then four seconds of main-looper time pass,
        // beyond the 3000 ms length, so playback ends, the mode is normal again and the
        // speakerphone is on.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
        assertEquals("held to the ear", AudioManager.MODE_IN_CALL, audio.getMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse("played to its end", players.get(0).isPlaying());
        assertEquals("the speaker is back", AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        // The video row opens the player with the media URL; the URI it plays is a local file
        // whose bytes match the served clip, so the video was downloaded first.
        Intent video = tap(rows[3].findViewById(R.id.image));
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(media + "m.mp4", video.getStringExtra("url"));
        VideoView screen = (VideoView) start(video).findViewById(R.id.video_play);
        String played = untilValue(() -> shadowOf(screen).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(screen).getCurrentVideoState());
        assertArrayEquals("the downloaded video plays", clip, Files.readAllBytes(new File(played).toPath()));

        // The file row passes a Serializable FileParams whose name is the pushed file name.
        Intent file = tap(rows[4].findViewById(R.id.content));
        assertEquals(FileAct.class.getName(), file.getComponent().getClassName());
        assertEquals("report.pdf", ((FileParams) file.getSerializableExtra(FileParams.EXTRA_PARAMS)).name);

        // The location opens the map with the pushed latitude; the 1e-9 tolerance allows only
        // rounding.
        Intent map = tap(rows[5].findViewById(R.id.image));
        assertEquals(LocationShowActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(35.1, map.getDoubleExtra("latitude", 0), 1e-9);

        // The card opens the profile of the jid on the card, not the sender's.
        Intent profile = tap(rows[6].findViewById(R.id.content));
        assertEquals(ProfileAct.class.getName(), profile.getComponent().getClassName());
        assertEquals("100055@messenger.example", profile.getStringExtra("self_jid"));

        // Waits until the sender's contact info is cached, then taps the group action row, which
        // passes the group's jid and name to the join screen.
        assertNotNull("the sender's card", untilValue(() -> ContactCache.getInstance().getContactInfo(peer)));
        Intent join = tap(rows[7].findViewById(R.id.content));
        assertEquals(JoinGroupAct.class.getName(), join.getComponent().getClassName());
        assertEquals("7#muc@chat.example", join.getStringExtra("groupJid"));
        assertEquals("Class Three", join.getStringExtra("groupName"));

        Intent page = tap(rows[8].findViewById(R.id.content));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(media + "news.html", page.getStringExtra("link_url"));

        // On its own host the notice link gets imeXsid with the session's current xsid appended
        // after the existing query, followed by another parameter, e.g.
        // ...?imeEntry=receiveNotify&imeXsid=<xsid>&...; the notice on the media host keeps its
        // URL unchanged.
        String ownNotice = tap(rows[12].findViewById(R.id.content)).getStringExtra("link_url");
        assertTrue(ownNotice, ownNotice.startsWith("https://www.chat.example/notice?imeEntry=receiveNotify&imeXsid=" + AppSession.session.currentUser.getXsid() + "&"));
        assertEquals("another host gets no session", media + "notice?imeEntry=receiveNotify",
                tap(rows[13].findViewById(R.id.content)).getStringExtra("link_url"));

        // Destroying the chat screen must release the voice player, which leaves it in
        // Robolectric's END state.
        chatScreen.pause().stop().destroy();
        assertEquals("leaving the chat releases its player", ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    /** Taps a view and returns the screen it starts. */
    private Intent tap(View v) throws Exception {
        v.performClick();
        Intent next = awaitStarted(3000);
        assertNotNull("nothing started", next);
        return next;
    }
}
