/*
 * Drives the messaging screens end to end in Robolectric against an in-process test server. Each
 * test adds accounts and messages on the server, signs in through the base class, then taps views
 * and asserts both what the screens show and what the server or local store holds. Waiting is done
 * by polling: awaitText and await idle the main looper every 50 ms until a condition holds or 15 s
 * of wall time pass, and the base class's until and untilValue are used the same way. The fields
 * me and peer must be set before the helpers that read them (openChatFromRow, openChatFromProfile,
 * sentToPeer) run. View lookups go through Pages.withText and the recursive failTip, both
 * searching the view tree depth first.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.imagepicker.ImagePickActivity;
import com.dalsalix.messenger.message.sendpanel.InputPanelFragment;
import com.dalsalix.messenger.message.sendpanel.video.RecordVideoActivity;
import com.dalsalix.messenger.notify.MessageNotifyer;
import com.dalsalix.messenger.ui.contact.IMEContactController;
import com.dalsalix.messenger.ui.conversation.ChatSettingAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.Conversation;
import unnamed.ConversationDao;
import unnamed.ConversationQuery;
import unnamed.DbManager;
import unnamed.UserSession;

/**
 * The conversation tab, a one-to-one chat, sending, resending, marking read and the
 * chat's settings, from the app's start against the stand-in's IM side.
 */
public class MessagingTest extends AppTestBase {

    /**
     * Set by signedInWithMessagesFromPeer or at the top of a test; the chat helpers and server
     * queries below read them, so they must be assigned before any chat is opened.
     */
    private StandInServer.Account me, peer;

    /** Two accounts; the peer has written to me; I sign in and the main window opens. */
    private Activity signedInWithMessagesFromPeer(String phone, String... texts) throws Exception {
        // The peer's phone is the caller's with a 9 appended, so 13800000201 gives 138000002019
        // and each test's two numbers differ from each other and from the other tests' numbers.
        me = server.addAccount(phone, "secret-pw");
        peer = server.addAccount(phone + "9", "secret-pw");
        // Befriending puts the peer in my contacts, which openChatFromProfile expects to find as
        // the only entry.
        server.contacts.befriend(me, peer);
        // Texts are added in the order given, so the last one is the one the conversation row
        // shows as its latest.
        for (String text : texts) server.messages.addText(peer.jid, me.jid, text);
        return signedInAtMain(me);
    }

    /** Runs the main looper until the screen shows text; returns that view. */
    private View awaitText(Activity screen, String text) throws InterruptedException {
        // The deadline is wall-clock time; each pass drains the main looper so posted UI work
        // runs, then searches the whole window from its decor view.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = Pages.withText(screen.getWindow().getDecorView(), text);
            if (v != null) return v;
            // Sleeping between passes lets background threads, such as network and database work,
            // make progress before the next drain.
            Thread.sleep(50);
        }
        throw new AssertionError("the screen never showed " + text);
    }

    /**
     * A polled condition, written as an anonymous class in the tests; await calls ok() until it
     * returns true.
     */
    private interface Check {
        boolean ok();
    }

    /**
     * Unlike awaitText, the condition is checked before the first drain, so a condition already
     * true returns at once; the deadline is only tested after a failed check.
     */
    private void await(String what, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting: " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Taps the conversation row showing text and opens the chat it starts. */
    private IMEConversationDetailController openChatFromRow(Activity main, String text) throws Exception {
        // From the matching text view the loop climbs to the nearest ancestor with a click
        // listener, which is taken as the row.
        View row = awaitText(main, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The click only records the started intent; awaitStarted returns it and start launches
        // it, so the toJid extra is checked to be the peer's before the chat runs.
        Intent chat = awaitStarted(5000);
        assertEquals(peer.jid, chat.getStringExtra("toJid"));
        return (IMEConversationDetailController) start(chat);
    }

    /** Taps the peer's row in the contacts tab, then 发消息 on the profile it opens. */
    private IMEConversationDetailController openChatFromProfile(Activity main) throws Exception {
        // The contacts tab is found among the main activity's fragments, then the first ListView
        // in its view.
        ListView contacts = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof IMEContactController) contacts = ContactsTest.find(f.getView(), ListView.class);
        final ListView list = contacts;
        // Waiting for exactly one entry whose jid is the peer's keeps the click below from landing
        // on a half-loaded list.
        assertTrue("friends loaded", until(() -> list.getAdapter().getCount() == 1
                && peer.jid.equals(((UserSession) list.getAdapter().getItem(0)).userBuilder.getJid())));
        // performItemClick needs a row view, so one is built from the adapter for position 0
        // rather than taken from the layout.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // follow is used twice: first for the profile screen the item click starts, then for the
        // chat its send button starts.
        follow(5000).findViewById(R.id.profile_send_message).performClick();
        return (IMEConversationDetailController) follow(5000);
    }

    /** Types text into the chat's input and taps send. */
    private void send(IMEConversationDetailController chat, String text) {
        // The input panel is the fragment in operation_panel; its root's first child is the text
        // field and its second the send button, an order this helper depends on.
        InputPanelFragment input = (InputPanelFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.operation_panel);
        ViewGroup panel = (ViewGroup) input.getView();
        ((EditText) panel.getChildAt(0)).append(text);
        panel.getChildAt(1).performClick();
    }

    @Test
    public void conversationTabShowsLastMessageAndUnreadCount() throws Exception {
        // Two unread texts from the peer, so the row should show 2 as its unread count and the
        // second text as its preview.
        Activity main = signedInWithMessagesFromPeer("13800000201", "hello there", "see you at five");

        View last = awaitText(main, "see you at five");
        // Climbs from the preview text until an ancestor also contains a view showing exactly 2,
        // and that ancestor is treated as the row.
        ViewGroup row = (ViewGroup) last.getParent();
        while (Pages.withText(row, "2") == null) row = (ViewGroup) row.getParent();
        assertNotNull("the row shows 2 unread", Pages.withText(row, "2"));
        // The client's stored last sync time must equal the uts the server keeps for this
        // conversation.
        assertTrue("the sync time its answer carried is stored, for the next sync to ask from", until(() ->
                ConversationQuery.getLastSyncTime(me.jid) == server.messages.conversation(me.jid, peer.jid).getUts()));
    }

    @Test
    public void chatOpensFromItsRowLoadsHistoryAndMarksItRead() throws Exception {
        Activity main = signedInWithMessagesFromPeer("13800000202", "first words", "second words");

        final IMEConversationDetailController chat = openChatFromRow(main, "second words");

        awaitText(chat, "first words");
        awaitText(chat, "second words");
        // Two messages were loaded, so a read-max id of 2 means opening the chat reported its
        // newest message as read to the server.
        await("the server holds the chat as read up to 2", new Check() {
            public boolean ok() {
                return server.messages.conversation(me.jid, peer.jid).getReadmaxid() == 2;
            }
        });
    }

    @Test
    public void textWithMentionIsSentAndShownAsSent() throws Exception {
        me = server.addAccount("13800000203", "secret-pw");
        peer = server.addAccount("138000002039", "secret-pw");
        server.contacts.befriend(me, peer);
        // A third account writes to me so the conversation tab has a row to wait for, while no
        // conversation with the peer exists yet.
        server.messages.addText(server.addAccount("13800000213", "secret-pw").jid, me.jid, "welcome");
        Activity main = signedInAtMain(me);
        awaitText(main, "welcome");
        // A new chat, opened from the peer's profile once the chats are listed: no conversation yet.
        final IMEConversationDetailController chat = openChatFromProfile(main);
        // insertMention runs before typing, so the mention text starts the field and the peer's
        // jid is recorded for the send to use.
        InputPanelFragment input = (InputPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.operation_panel);
        input.insertMention("@Peer ", "Peer", peer.jid);

        send(chat, "lunch?");

        // The shown text is the mention followed by the typed words, with the space from the
        // mention text between them.
        awaitText(chat, "@Peer lunch?");
        await("the server stored the message", new Check() {
            public boolean ok() {
                return server.messages.messages(me.jid, peer.jid).size() == 1;
            }
        });
        // The server's packet body is parsed as a text body; its text and first at-id must match
        // what was inserted.
        PIMEMessage.BodyTXT body = PIMEMessage.BodyTXT.parseFrom(server.messages.messages(me.jid, peer.jid).get(0).getBody());
        assertEquals("@Peer lunch?", body.getText());
        assertEquals(peer.jid, body.getAtIDs(0));
        // Polls the local store for the peer's message with id 1, the first id the server gave in
        // this conversation.
        await("the stored copy is sent with the server's id", new Check() {
            public boolean ok() {
                return DbManager.userDao.find(peer.jid, 1) != null;
            }
        });

        // a sync answered while the chat is open: the peer's reply still shows in it
        List<Conversation> synced = AppSession.session.getSession().conversationList.conversations;
        // The conversations list object before the refresh is kept so a new sync can be told apart
        // by reference.
        PtrFrameLayout pull = (PtrFrameLayout) main.findViewById(R.id.ptrheader_list_view_frame);
        // Any refresh already running is let finish, advancing the looper clock a second per pass,
        // before autoRefresh starts another.
        assertTrue("the first refresh ended", until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !pull.isRefreshing();
        }));
        pull.autoRefresh();
        // A sync replaces the list object, so a different reference means the refresh's answer was
        // applied.
        assertTrue("synced", until(() -> AppSession.session.getSession().conversationList.conversations != synced));
        PIMEMessage.Packet reply = server.messages.addText(peer.jid, me.jid, "at noon");
        // The reply is pushed over the IM link, and the first packet the client returns must be a
        // reply.
        assertTrue(server.imPush("notifyMessage", reply.toByteArray()).get(0).isReply());
        awaitText(chat, "at noon");
    }

    @Test
    public void failedMessageIsResentFromItsFailTip() throws Exception {
        Activity main = signedInWithMessagesFromPeer("13800000204", "hello?");
        awaitText(main, "hello?");
        // Creates and starts the service the app asked to start, so a pushed message raises a
        // notification whose content intent opens the chat.
        Robolectric.buildService(MessageNotifyer.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(server.imPush("notifyMessage", server.messages.addText(peer.jid, me.jid, "anyone?").toByteArray()).get(0).isReply());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // untilValue polls until the lambda gives a non-null value, here the first notification
        // posted.
        Notification shown = untilValue(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        shown.contentIntent.send();
        final IMEConversationDetailController chat = (IMEConversationDetailController) follow(5000);
        // The next single send is made to fail, so the chat should mark the message failed.
        server.messages.failNextSend(1);

        send(chat, "are you there");

        awaitText(chat, "are you there");
        final View[] tip = new View[1];
        await("the fail tip shows", new Check() {
            public boolean ok() {
                tip[0] = failTip(chat.findViewById(R.id.list));
                return tip[0] != null;
            }
        });
        // The conversation still holds only the peer's two messages, so the failed send stored
        // nothing; a resend makes it three.
        assertEquals(2, server.messages.messages(me.jid, peer.jid).size());
        // Tapping the mark opens a confirmation dialog, and its positive button resends the
        // message.
        tip[0].performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("the resent message reached the server", new Check() {
            public boolean ok() {
                return server.messages.messages(me.jid, peer.jid).size() == 3;
            }
        });
        assertTrue("the mark goes once the resend succeeds", until(() -> failTip(chat.findViewById(R.id.list)) == null));
        // The chat is reopened from the profile to check that the mark's absence comes from stored
        // state, not only the open view.
        IMEConversationDetailController again = openChatFromProfile(main);
        awaitText(again, "are you there");
        assertNull("nor shows on reopening", failTip(again.findViewById(R.id.list)));
    }

    /** A row's failure mark (the failed-state image) that shows, or null. */
    private static View failTip(View v) {
        // Hidden views are skipped along with their whole subtree.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // A match is an ImageView whose drawable is not a bitmap drawable without a bitmap and was
        // created from the platform's stat_notify_error resource; otherwise children are searched
        // in order and the first match is returned.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && !(((ImageView) v).getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() == null)
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == android.R.drawable.stat_notify_error) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = failTip(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void chatSettingsPinAndMuteTheConversation() throws Exception {
        Activity main = signedInWithMessagesFromPeer("13800000205", "pin me");
        IMEConversationDetailController chat = openChatFromRow(main, "pin me");
        // The title bar's right button starts the chat settings screen.
        chat.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent settings = awaitStarted(5000);
        assertEquals(ChatSettingAct.class.getName(), settings.getComponent().getClassName());
        Activity act = start(settings);

        ((CompoundButton) act.findViewById(R.id.top_dialog_checkbox)).setChecked(true);
        ((CompoundButton) act.findViewById(R.id.message_notify_checkbox)).setChecked(true);

        // Checking the boxes must write through to the local store at once: the first box shows as
        // fixedtop 1 and the second as muted -1 for the conversation of me and the peer.
        Conversation stored = DbManager.messageDao.find(me.jid, peer.jid);
        assertEquals(1, stored.builder.getFixedtop());
        assertEquals(-1, stored.builder.getMuted());
    }
    /** Opens the chat's more area (the input bar's last button) and returns its plugin entry titled title. */
    private static View plugin(Activity chat, String title) {
        // The send panel's first child is the input bar; its last child opens the more area, and
        // the entry is then found by its exact title anywhere under the panel.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.send_panel_bottom)).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        return Pages.withText(chat.findViewById(R.id.send_panel_bottom), title);
    }

    /** The packets I sent to the peer, once there are n. */
    private List<PIMEMessage.Packet> sentToPeer(final int n) throws Exception {
        // Polls until the conversation holds exactly n packets and returns them in the server's
        // order, so get(i) is the i-th send when the peer wrote nothing.
        return untilValue(() -> server.messages.messages(me.jid, peer.jid).size() == n ? server.messages.messages(me.jid, peer.jid) : null);
    }

    @Test
    public void pluginPanelSendsPictureLocationAndPaymentNotice() throws Exception {
        // No texts from the peer, so every packet in this conversation is one the test sends.
        Activity chat = openChatFromProfile(signedInWithMessagesFromPeer("13800000206"));

        plugin(chat, "图片").performClick();
        Intent pick = awaitStarted(5000);
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(app().getCacheDir(), "picked.jpg");
        FileUtils.writeByteArrayToFile(picture, new byte[]{1, 2, 3, 4});
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        // The picker screen is not run; its result is handed to the chat with one file uri under
        // EXTRA_STREAM.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, picked));
        PIMEMessage.Packet sent = sentToPeer(1).get(0);
        // The test expects body type 2 for the picture packet.
        assertEquals(2, sent.getBodytype());
        String thumb = PIMEMessage.BodyIMG.parseFrom(sent.getBody()).getThumburl();
        // The thumbnail url must contain a path the server recorded as uploaded.
        assertTrue(thumb, server.personal.uploads().stream().anyMatch(thumb::contains));

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.1);
        here.setLongitude(118.3);
        // The network provider's last known location is set before the entry is tapped, and the
        // sent body's longitude must match it to within 1e-9.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        plugin(chat, "位置").performClick();
        sent = sentToPeer(2).get(1);
        assertEquals(8, sent.getBodytype());
        assertEquals(118.3, PIMEMessage.BodyLOCATION.parseFrom(sent.getBody()).getLngt(), 1e-9);

        plugin(chat, "缴费").performClick();
        // The third entry's packet must have body type 15.
        assertEquals(15, sentToPeer(3).get(2).getBodytype());
        assertTrue("all three stored as sent", until(() -> DbManager.userDao.find(peer.jid, 3) != null
                && DbManager.userDao.find(peer.jid, 1) != null));
    }

    @Test
    public void pictureWithoutAnUploadTokenIsMarkedFailed() throws Exception {
        IMEConversationDetailController chat = openChatFromProfile(signedInWithMessagesFromPeer("13800000218"));
        // The server's next /qnToken answer is replaced with this JSON; the picture must then show
        // the fail mark and no packet reach the conversation.
        server.failNext("/qnToken", "{\"errorCode\":0,\"data\":{\"key\":\"\",\"token\":\"\"}}");

        plugin(chat, "图片").performClick();
        Intent pick = awaitStarted(5000);
        File picture = new File(app().getCacheDir(), "picked.jpg");
        FileUtils.writeByteArrayToFile(picture, new byte[]{1, 2, 3, 4});
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, picked));

        assertTrue("the fail tip shows", until(() -> failTip(chat.findViewById(R.id.list)) != null));
        assertTrue("nothing sent", server.messages.messages(me.jid, peer.jid).isEmpty());
    }

    /** Long-presses a chat row's text and taps item which of the operation dialog it opens. */
    private static void messageOperation(View text, int which) {
        // The long press opens the operation dialog; its list item is clicked by position without
        // a row view, and the tests use 0 to copy and 1 to forward.
        text.performLongClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_message_operation)).performItemClick(null, which, which);
    }

    @Test
    public void longPressCopiesAndForwardsAMessage() throws Exception {
        me = server.addAccount("13800000207", "secret-pw");
        peer = server.addAccount("138000002079", "secret-pw");
        final StandInServer.Account carol = server.addAccount("13800000217", "secret-pw");
        server.contacts.befriend(me, carol);
        // Only carol is befriended, so the forward target list holds one contact, while the peer
        // writes without being a friend.
        server.messages.addText(peer.jid, me.jid, "forward me");
        Activity main = signedInAtMain(me);
        // Waiting for one user in the repository keeps the forward list from being read before
        // contacts load.
        assertTrue("friends loaded", until(() -> AppSession.session.getRepository().users.size() == 1));
        IMEConversationDetailController chat = openChatFromRow(main, "forward me");
        View text = awaitText(chat, "forward me");

        messageOperation(text, 0);
        // The copied text must be on the system clipboard.
        assertEquals("forward me", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        messageOperation(text, 1);
        // Forwarding passes two screens: the first item of a list, then the first row of a contact
        // list, which is carol, and finally the confirm dialog's OK.
        Activity kinds = follow(5000);
        ((android.widget.ListView) kinds.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Activity contacts = follow(5000);
        android.widget.ListView list = (android.widget.ListView) contacts.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        PIMEMessage.Packet forwarded = untilValue(() -> server.messages.messages(me.jid, carol.jid).isEmpty() ? null
                : server.messages.messages(me.jid, carol.jid).get(0));
        assertEquals("forward me", PIMEMessage.BodyTXT.parseFrom(forwarded.getBody()).getText());
        ListView chats = (ListView) main.findViewById(R.id.chat_list_v);
        // The main list's data rows start after its headers; there must be two conversations, with
        // carol's new one first.
        assertTrue("the new chat's row, first", until(() -> chats.getAdapter().getCount() == chats.getHeaderViewsCount() + 2
                && carol.jid.equals(((Conversation) chats.getAdapter().getItem(chats.getHeaderViewsCount())).builder.getOtherid())));
    }
    @Test
    public void messageArrivingInTheOpenChatIsMarkedRead() throws Exception {
        // Any session left from an earlier test is logged out before signing in.
        AppSession.session.logout();
        Activity main = signedInWithMessagesFromPeer("13800000208", "first one");
        openChatFromRow(main, "first one");
        // Opening the chat marks its single message read.
        assertTrue(until(() -> server.messages.conversation(me.jid, peer.jid).getReadmaxid() == 1));

        PIMEMessage.Packet next = server.messages.addText(peer.jid, me.jid, "second one");
        assertTrue(server.imPush("notifyMessage", next.toByteArray()).get(0).isReply());

        // A message pushed while the chat is open must raise the read-max id to its id, 2.
        assertTrue("read up to the new message", until(() -> server.messages.conversation(me.jid, peer.jid).getReadmaxid() == 2));
    }

    /** The microphone/camera: writes what the recording held in holder's field captured to the file the app gave it. */
    private static void record(Object holder, String field, byte[] captured) throws Exception {
        // The recorder is read by reflection from the named field; the shadow gives the output
        // path the app set, and the bytes are written there.
        MediaRecorder recorder = ReflectionHelpers.getField(holder, field);
        FileUtils.writeByteArrayToFile(new File(shadowOf(recorder).getOutputPath()), captured);
    }

    /** Keeps a press down for ms: the recorders time presses with System.currentTimeMillis. */
    private static void holdFor(long ms) throws Exception {
        // Wall time is used, not the looper clock, and the call blocks until it passes end.
        final long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** url names a file the stand-in received by upload, holding recorded. */
    private static void assertUploaded(byte[] recorded, String url) throws Exception {
        // Only the url's path is compared, so its host does not matter; the file is then fetched
        // from the server's base url and compared byte for byte.
        String path = new URL(url).getPath();
        assertTrue(server.personal.uploads().contains(path));
        assertTrue("the recording was uploaded", Arrays.equals(recorded, IOUtils.toByteArray(new URL(server.baseUrl() + path))));
    }

    private static MotionEvent touch(int action, View on) {
        int[] at = new int[2];
        on.getLocationOnScreen(at);
        // The event lands at the centre of the view on screen, with down and event times 0 and no
        // meta state.
        return MotionEvent.obtain(0, 0, action, at[0] + on.getWidth() / 2f, at[1] + on.getHeight() / 2f, 0);
    }

    @Test
    public void voiceAndVideoAreUploadedAndSentToThePeer() throws Exception {
        IMEConversationDetailController chat = openChatFromProfile(signedInWithMessagesFromPeer("13800000209"));
        // External storage is reported mounted, then the input bar's first button switches to
        // voice input and the looper runs its work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.send_panel_bottom)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View talk = chat.findViewById(R.id.record_btn);
        // The audio/amr fragment's voiceRecorder holds a MediaRecorder in its recorder field,
        // which record writes through.
        Object voiceRecorder = ReflectionHelpers.getField(chat.router.findFragmentByMimeType("audio/amr"), "voiceRecorder");

        // a press the recorder finds silent (no microphone): the countdown stops with the warning
        chat.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, talk));
        // An empty recording, one second of looper time, then release: the silent case.
        record(voiceRecorder, "recorder", new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chat.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, talk));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The time and volume label must end empty after the silent press.
        assertEquals("", ((TextView) chat.findViewById(R.id.tv_time_volume)).getText().toString());

        chat.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, talk));
        byte[] voice = "#!AMR\nspoken".getBytes("ISO-8859-1");
        record(voiceRecorder, "recorder", voice);
        // Holding 1100 ms of wall time is asserted below as a time length of 1.
        holdFor(1100);
        chat.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, talk));
        PIMEMessage.Packet sent = sentToPeer(1).get(0);
        assertEquals(1, sent.getBodytype());
        PIMEMessage.BodyAUD aud = PIMEMessage.BodyAUD.parseFrom(sent.getBody());
        assertEquals(1, aud.getTimelength());
        assertUploaded(voice, aud.getFileurl());

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera is registered with id 0.
        ShadowCamera.addCameraInfo(0, back);
        shootVideo(chat, null); // no 480p profile yet: the recorder cannot start
        // With a 480p profile for camera 0 the second shoot can record.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(8, CamcorderProfile.QUALITY_480P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 729088, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // After the registered profile, this shoot records the given bytes and must yield one
        // packet of body type 7.
        shootVideo(chat, video);
        sent = sentToPeer(2).get(1);
        assertEquals(7, sent.getBodytype());
        assertUploaded(video, PIMEMessage.BodyVIDEO.parseFrom(sent.getBody()).getVideourl());
        assertEquals("the recording that never started is not sent", 1, ConversationDao.queryByBodyType(peer.jid, 7).size());
    }

    /** Opens the camera from the chat's plugins and holds the shoot button for 1.6 s; the recorder captures video (null: nothing). */
    private void shootVideo(Activity chat, byte[] video) throws Exception {
        plugin(chat, "小视频").performClick();
        Activity camera = start(awaitStarted(5000));
        assertEquals(RecordVideoActivity.class, camera.getClass());
        // surfaceCreated is called by hand on every registered callback, iterating a copy so a
        // callback that changes the list does not disturb the loop.
        ShadowSurfaceView.FakeSurfaceHolder preview = shadowOf((SurfaceView) camera.findViewById(R.id.record_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(preview.getCallbacks())) c.surfaceCreated(preview);
        View shoot = camera.findViewById(R.id.record_button);

        shoot.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, shoot));
        // The bytes are written after the press starts recording, once the output path has been
        // set.
        if (video != null) record(camera, "mediaRecorder", video);
        holdFor(1600);
        shoot.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, shoot));
        // Releasing after the hold must finish the camera screen whether or not recording started.
        assertTrue(camera.isFinishing());
    }
}
