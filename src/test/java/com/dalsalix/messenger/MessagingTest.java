package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.sendpanel.InputPanelFragment;
import com.dalsalix.messenger.ui.conversation.ChatSettingAct;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;

import org.junit.Test;

import java.util.List;

import server.StandInServer;
import unnamed.AppSession;
import unnamed.Conversation;
import unnamed.DbManager;

/**
 * M2-M4, M7, M8: the conversation tab, a one-to-one chat, sending, resending, marking read and the
 * chat's settings, from the app's start against the stand-in's IM side.
 */
public class MessagingTest extends AppTestBase {

    private StandInServer.Account me, peer;

    /** Two accounts; the peer has written to me; I sign in and the main window opens. */
    private Activity signedInWithMessagesFromPeer(String phone, String... texts) throws Exception {
        me = server.addAccount(phone, "secret-pw");
        peer = server.addAccount(phone + "9", "secret-pw");
        for (String text : texts) server.messages.addText(peer.jid, me.jid, text);
        saveLogin(me);
        launch();
        Activity main = follow(10000);
        assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        return main;
    }

    /** Runs the main looper until the screen shows text; returns that view. */
    private View awaitText(Activity screen, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = Pages.withText(screen.getWindow().getDecorView(), text);
            if (v != null) return v;
            Thread.sleep(50);
        }
        throw new AssertionError("the screen never showed " + text);
    }

    private interface Check {
        boolean ok();
    }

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
        View row = awaitText(main, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent chat = awaitStarted(5000);
        assertEquals(peer.jid, chat.getStringExtra("toJid"));
        return (IMEConversationDetailController) start(chat);
    }

    /** Types text into the chat's input and taps send. */
    private void send(IMEConversationDetailController chat, String text) {
        InputPanelFragment input = (InputPanelFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.operation_panel);
        ViewGroup panel = (ViewGroup) input.getView();
        ((EditText) panel.getChildAt(0)).append(text);
        panel.getChildAt(1).performClick();
    }

    @Test
    public void conversationTabShowsLastMessageAndUnreadCount() throws Exception {
        Activity main = signedInWithMessagesFromPeer("13800000201", "hello there", "see you at five");

        View last = awaitText(main, "see you at five");
        ViewGroup row = (ViewGroup) last.getParent();
        while (Pages.withText(row, "2") == null) row = (ViewGroup) row.getParent();
        assertNotNull("the row shows 2 unread", Pages.withText(row, "2"));
    }

    @Test
    public void chatOpensFromItsRowLoadsHistoryAndMarksItRead() throws Exception {
        Activity main = signedInWithMessagesFromPeer("13800000202", "first words", "second words");

        final IMEConversationDetailController chat = openChatFromRow(main, "second words");

        awaitText(chat, "first words");
        awaitText(chat, "second words");
        await("the server holds the chat as read up to 2", new Check() {
            public boolean ok() {
                return server.messages.conversation(me.jid, peer.jid).getReadmaxid() == 2;
            }
        });
    }

    @Test
    public void textWithMentionIsSentAndShownAsSent() throws Exception {
        signedInWithMessagesFromPeer("13800000203");
        // A new chat opened from a profile or notification: no conversation yet.
        final IMEConversationDetailController chat = (IMEConversationDetailController) start(
                new Intent(app(), IMEConversationDetailController.class).putExtra("toJid", peer.jid));
        InputPanelFragment input = (InputPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.operation_panel);
        input.insertMention("@Peer ", "Peer", peer.jid);

        send(chat, "lunch?");

        awaitText(chat, "@Peer lunch?");
        await("the server stored the message", new Check() {
            public boolean ok() {
                return server.messages.messages(me.jid, peer.jid).size() == 1;
            }
        });
        PIMEMessage.BodyTXT body = PIMEMessage.BodyTXT.parseFrom(server.messages.messages(me.jid, peer.jid).get(0).getBody());
        assertEquals("@Peer lunch?", body.getText());
        assertEquals(peer.jid, body.getAtIDs(0));
        await("the stored copy is sent with the server's id", new Check() {
            public boolean ok() {
                return DbManager.userDao.find(peer.jid, 1) != null;
            }
        });
    }

    @Test
    public void failedMessageIsResentFromItsFailTip() throws Exception {
        signedInWithMessagesFromPeer("13800000204");
        final IMEConversationDetailController chat = (IMEConversationDetailController) start(
                new Intent(app(), IMEConversationDetailController.class).putExtra("toJid", peer.jid));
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
        assertTrue(server.messages.messages(me.jid, peer.jid).isEmpty());
        tip[0].performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("the resent message reached the server", new Check() {
            public boolean ok() {
                return server.messages.messages(me.jid, peer.jid).size() == 1;
            }
        });
    }

    /** The visible failed-state image of a row, or null. */
    private static View failTip(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) return v;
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
        chat.findViewById(R.id.titlebar_rightbutton).performClick();
        Intent settings = awaitStarted(5000);
        assertEquals(ChatSettingAct.class.getName(), settings.getComponent().getClassName());
        Activity act = start(settings);

        ((CompoundButton) act.findViewById(R.id.top_dialog_checkbox)).setChecked(true);
        ((CompoundButton) act.findViewById(R.id.message_notify_checkbox)).setChecked(true);

        Conversation stored = DbManager.messageDao.find(me.jid, peer.jid);
        assertEquals(1, stored.builder.getFixedtop());
        assertEquals(-1, stored.builder.getMuted());
    }
}
