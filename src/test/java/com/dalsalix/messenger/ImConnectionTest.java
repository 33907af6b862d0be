package com.dalsalix.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.ui.KickoffDialogAct;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;

import org.junit.Test;

import java.util.List;

import server.ImServer;
import server.StandInServer;
import unnamed.AppSession;
import unnamed.AuthKey;
import unnamed.DbManager;
import unnamed.LoginProtos.ClientDevType;
import unnamed.LoginProtos.RegCode;
import unnamed.LoginProtos.RegisterResponse;
import unnamed.SessionManager2;

/**
 * Once signed in, the main window opens the IM long connection to the stand-in server, which
 * registers the device, answers its pushes, refreshes its auth key and is made again when dropped.
 * The main window starts the connection once per process, so every test here shares it.
 */
public class ImConnectionTest extends AppTestBase {

    /**
     * Set by signedInAndRegistered; its jid addresses pushed packets to this client.
     */
    private StandInServer.Account account;
    /**
     * The main window reached after sign-in; the reconnect test reads the title bar of its first
     * fragment.
     */
    private Activity main;

    /** Signs in from a saved login through the launcher and waits for the device's registration. */
    private void signedInAndRegistered(String phone) throws Exception {
        account = server.addAccount(phone, "secret-pw");
        saveLogin(account);
        launch();
        main = follow(10000);
        assertEquals(IMEMainWindowControllerFlavor.class, main.getClass());
        // Both conditions must hold: a live connection and at least one registration recorded by
        // the server.
        await("the device registered", 10000, new Check() {
            public boolean ok() {
                return server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty();
            }
        });
    }

    @Test
    public void signedInAppConnectsPingsAndRegisters() throws Exception {
        signedInAndRegistered("13800000101");

        ImServer.Registration reg = server.imRegistrations().get(0);
        assertEquals(ClientDevType.ECLIENTDEVTYPE_JVM, reg.info.getDevType());
        assertEquals("0.1", reg.info.getVersion());
        // A ping must have been counted by the time the registration exists.
        assertTrue("registered after a ping", server.im().pingCount() > 0);
        assertEquals(RegCode.ERegCode_SUCCESS, reg.answer.getRegCode());
    }

    @Test
    public void pushedMessageIsAnsweredAndStored() throws Exception {
        signedInAndRegistered("13800000102");
        AppSession.session.conversationSync.syncConversations(); // the conversation tab's refresh
        // The later lookup uses this srcid and serverid 7, so the stored message is found by those
        // two values.
        PIMEMessage.Packet packet = PIMEMessage.Packet.newBuilder().setSrcid("100077@messenger.example")
                .setDstid(account.jid).setServerid(7).setSrccts(1700000000000L).setCts(1700000000001L)
                .setPackettype(1).setBodytype(1).build();

        // The returned list holds what the client sent back for this push.
        List<ImServer.Reply> replies = server.imPush("notifyMessage", packet.toByteArray());

        assertEquals(1, replies.size());
        assertTrue(replies.get(0).toString(), replies.get(0).isReply());
        // The reply's data parses as a ServerRspBase, and ret 0 is its answer to the push.
        assertEquals(0, PIMEBasic.ServerRspBase.parseFrom(replies.get(0).data).getRet());
        assertNotNull("the message is stored", DbManager.userDao.find("100077@messenger.example", 7));
        assertEquals("its conversation heads the list", "100077@messenger.example",
                AppSession.session.getSession().conversationList.conversations.get(0).builder.getOtherid());
    }

    @Test
    public void kickoffPushLeadsThroughTheKickoffDialogToSignIn() throws Exception {
        signedInAndRegistered("13800000103");
        // The kickoff push carries a RegisterResponse whose code is KICKOFF.
        byte[] kickoff = RegisterResponse.newBuilder().setRegCode(RegCode.ERegCode_KICKOFF).build().toByteArray();

        List<ImServer.Reply> replies = server.imPush("kickoff", kickoff);

        assertArrayEquals("the push is echoed", kickoff, replies.get(0).data);
        // The push leads to the kickoff dialog; its OK button restarts the launcher, which then
        // goes on to sign-in.
        Activity dialog = follow(5000);
        assertEquals(KickoffDialogAct.class, dialog.getClass());
        dialog.findViewById(R.id.tv_ok).performClick();
        follow(5000); // the launcher, started again by the dialog
        assertEquals(IMESignInWindowControllerFlavor.class, follow(10000).getClass());
    }

    @Test
    public void needRefreshTokenRunsTheAuthKeyExchange() throws Exception {
        signedInAndRegistered("13800000104");
        // The next registration is answered with NEED_REFRESH_TOKEN. Dropping the clients forces a
        // reconnect, so that answer is actually sent.
        server.imNextRegister(RegCode.ERegCode_NEED_REFRESH_TOKEN);
        server.imDropClients();

        // The wait is longer here because the reconnect and the key exchange both have to finish.
        await("the client holds a new auth key", 30000, new Check() {
            public boolean ok() {
                return server.imAuthKey() != null && SessionManager2.getInstance().getLastMessage() != null;
            }
        });
        AuthKey serverKey = server.imAuthKey();
        AuthKey clientKey = SessionManager2.getInstance().getLastMessage();
        // Both the key id and the key bytes must match between server and client.
        assertEquals(serverKey.getAuthKeyId(), clientKey.getAuthKeyId());
        assertArrayEquals(serverKey.getAuthKeyBytes(), clientKey.getAuthKeyBytes());
    }

    @Test
    public void droppedConnectionIsMadeAgainAndRegisters() throws Exception {
        signedInAndRegistered("13800000105");
        final List<ImServer.Registration> before = server.imRegistrations();
        // The connection number of the newest registration so far; a later registration with a
        // larger number shows that a new connection was made.
        final int last = before.get(before.size() - 1).connection;
        TextView title = (TextView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.titlebar_center);
        // While the client is connected, the conversations tab's title shows this string; after a
        // drop it shows title_conversation_disconnect.
        String connected = app().getString(R.string.settings_notify_message);
        assertTrue("the conversations tab shows it connected", until(() -> connected.equals(title.getText().toString())));

        // imDropClients returns how many clients it dropped, so a value above zero shows the
        // client was connected.
        assertTrue(server.imDropClients() > 0);
        assertTrue("and the drop", until(() -> app().getString(R.string.title_conversation_disconnect).equals(title.getText().toString())));

        await("a new connection registered", 20000, new Check() {
            public boolean ok() {
                List<ImServer.Registration> regs = server.imRegistrations();
                // Needs both a registration from a newer connection than last and a live
                // connection.
                return regs.get(regs.size() - 1).connection > last && server.im().connectedCount() > 0;
            }
        });
        assertTrue("connected again", until(() -> connected.equals(title.getText().toString())));
    }

    /**
     * Each wait condition is written as an anonymous class implementing this interface.
     */
    private interface Check {
        boolean ok();
    }

    /**
     * Checks before any sleep, so a condition that already holds returns at once. The call fails
     * only once the deadline has passed with the check still false, so the total wait can run up
     * to one 50 ms sleep past timeoutMs.
     */
    private void await(String what, long timeoutMs, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting: " + what);
            }
            Thread.sleep(50);
        }
    }
}
