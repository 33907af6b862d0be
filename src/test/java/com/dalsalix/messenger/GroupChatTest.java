/*
 * Exercises group chat against the test server. A member's text sent before sign-in must arrive
 * with the conversation sync; later texts and a rename event must be pushed into the open chat;
 * and an admin's group notices must load, publish and delete. signedIn waits until the IM link is
 * registered and the conversation list exists, because pushes and the chat list depend on both.
 * Messages enter in two ways: through the server's SendPacket handler with a real session (send),
 * or as a raw notifyMessage push (push). containing and collect walk view trees to find rows and
 * dialog fields without knowing their ids.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.ui.group.GroupNoticeListAct;

import com.google.protobuf.MessageLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.NoticesApi;
import server.StandInServer;
import unnamed.AppSession;

/** A group chat's conversation comes with the sync and its messages are pushed and shown with its events; its notices load, publish and delete. */
public class GroupChatTest extends AppTestBase {

    /**
     * Set by signedIn. The notice test expects this jid as the stored author.
     */
    private StandInServer.Account me;
    /**
     * The activity reached after launch; its first fragment holds the chat list.
     */
    private Activity main;

    private void signedIn(StandInServer.Account account) throws Exception {
        me = account;
        saveLogin(me);
        launch();
        main = follow(10000);
        // untilValue is used here only to wait until the condition holds, and its value is
        // ignored.
        untilValue(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty());
        untilValue(() -> AppSession.session.getSession().conversationList.conversations != null);
    }

    private void push(String from, String group, int bodyType, MessageLite body) {
        PIMEMessage.Packet packet = server.messages.addMessage(from, group, bodyType, body);
        // The first answer to the push must be a reply, so the client has taken the packet before
        // the test looks at the screen.
        assertTrue(server.imPush("notifyMessage", packet.toByteArray()).get(0).isReply());
    }

    /** The member's own client (its session from a sign-in) sends a text to the group through the server. */
    private void send(StandInServer.Account from, String group, String text) throws Exception {
        // Signs in over the H5 login to get a fresh xsid for this member, so the SendPacket below
        // runs under that member's own session.
        String xsid = Pages.post(server.baseUrl(), "/h5/api/login", "phone", from.phone, "password", "pw").getJSONObject("data").getString("xsid");
        // The request goes straight to the server's IM handler, as if the member's client had sent
        // it. It carries a BodyTXT body with packet and body type 0.
        server.im().requestHandler.handle("SendPacket", PIMEMessage.SendPacketReq.newBuilder()
                .setReqbase(PIMEBasic.ClientReqBase.newBuilder().setXsid(xsid))
                .setPacket(PIMEMessage.Packet.newBuilder().setSrcid(from.jid).setDstid(group).setPackettype(0).setBodytype(0)
                        .setSrccts(System.currentTimeMillis()).setBody(PIMEMessage.BodyTXT.newBuilder().setText(text).build().toByteString()))
                .build().toByteArray());
    }

    @Test
    public void groupMessagesAreListedAndShownInTheGroupChat() throws Exception {
        StandInServer.Account member = server.addAccount("13800000902", "pw");
        StandInServer.Account account = server.addAccount("13800000901", "pw");
        String group = server.messages.groups.addGroup("Class Three", 0, member.jid, account.jid);
        // Sent before the account signs in, so the text can only reach the app through the sync,
        // not a push.
        send(member, group, "hello class");
        signedIn(account);

        // the group conversation comes with the sync; the row shows the group's name from the groups loaded on sign-in
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) tab.getView().findViewById(R.id.chat_list_v);
        // Without measure and layout the ListView makes no child views and the search finds
        // nothing, so both are redone on every retry.
        View row = untilValue(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            return containing(list, "hello class");
        });
        // The same row must show the group's name, taken from the groups loaded at sign-in.
        assertNotNull(untilValue(() -> containing(list, "Class Three")));
        ((View) row.getParent().getParent().getParent()).performClick();
        // The click went to the text's third ancestor, the whole row. It must start the group chat
        // with the group jid as toJid.
        Intent open = awaitStarted(2000);
        assertEquals(IMEConversationMUDetailController.class.getName(), open.getComponent().getClassName());
        assertEquals(group, open.getStringExtra("toJid"));
        Activity chat = start(open);
        assertNotNull(untilValue(() -> Pages.withText(chat.findViewById(R.id.list), "hello class")));

        // Sent while the chat is open, so it reaches the app only as a push to the members online.
        send(member, group, "pushed to the members online");
        assertNotNull(untilValue(() -> Pages.withText(chat.findViewById(R.id.list), "pushed to the members online")));

        // A group action carrying a new group name. The open chat must show it as an event line
        // naming Class Four.
        push(member.jid, group, 409, PIMEMessage.BodyGROUPAction.newBuilder().setJid(group)
                .setGroup(PIMEGroup.Group.newBuilder().setName("Class Four")).build());
        assertNotNull(untilValue(() -> containing(chat.findViewById(R.id.list), "修改了群名为Class Four")));
    }

    @Test
    public void groupNoticesLoadPublishAndDelete() throws Exception {
        // me signs in first and is then listed first in the group below. The notice list later
        // opens with isAdmin true.
        signedIn(server.addAccount("13800000903", "pw"));
        String member = server.addAccount("13800000904", "pw").jid;
        String group = server.messages.groups.addGroup("Class Five", 0, me.jid, member);
        // One stored notice with a JSON body; the list row must start with its Title.
        server.messages.notices.addNotice(group, "100888@messenger.example",
                "{\"Title\":\"Sports day\",\"Content\":\"Friday\",\"Author\":\"Teacher\",\"ModifiedDate\":\"2024-05-01 08:00:00\"}");

        // the group's chat from the chat list, its detail from the title button, then the notice row
        assertTrue(server.imPush("notifyMessage", server.messages.addMessage(member, group, 0,
                PIMEMessage.BodyTXT.newBuilder().setText("see the notice").build()).toByteArray()).get(0).isReply());
        // The pushed text brings the group's row to the chat list, which is laid out and searched
        // like the first test's list.
        ListView chats = (ListView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.chat_list_v);
        View row = untilValue(() -> {
            chats.measure(0, 0);
            chats.layout(0, 0, 480, 2000);
            return containing(chats, "see the notice");
        });
        ((View) row.getParent().getParent().getParent()).performClick();
        // The chat's title button opens the group detail, reached with follow.
        follow(2000).findViewById(R.id.titlebar_rightbutton).performClick();
        Activity detail = follow(5000);
        // The detail shows two members, me and member, once it has loaded the group.
        assertTrue("members shown", until(() -> "2人".equals(((TextView) detail.findViewById(R.id.tv_groupMemberCount)).getText().toString())));
        detail.findViewById(R.id.tv_gNotice).performClick();
        Intent open = awaitStarted(5000);
        assertEquals(GroupNoticeListAct.class.getName(), open.getComponent().getClassName());
        assertTrue("an admin's list", open.getBooleanExtra("isAdmin", false));
        Activity notices = start(open);
        ListView list = (ListView) notices.findViewById(R.id.listView);
        // The stored notice must be listed before publishing, or the count of two after it would
        // not prove a new notice.
        untilValue(() -> list.getAdapter().getCount() == 1 && String.valueOf(list.getAdapter().getItem(0)).startsWith("Sports day"));

        // The publish button is found by its text inside the title bar.
        Pages.withText(notices.findViewById(R.id.titlebar_layout), "发布").performClick();
        AlertDialog publish = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new java.util.ArrayList<>();
        // The dialog's fields are gathered in view order; the first takes the title and the second
        // the content.
        collect(publish.getWindow().getDecorView(), fields);
        fields.get(0).setText("Exam");
        fields.get(1).setText("Monday 9:00");
        publish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The new notice sorts first, as item 0 below shows.
        untilValue(() -> list.getAdapter().getCount() == 2);
        List<NoticesApi.Notice> stored = server.messages.notices.notices(group);
        // The server stores the signed-in jid as author, and the content is JSON whose Title is
        // the typed title.
        assertEquals(me.jid, stored.get(0).author);
        assertTrue(stored.get(0).content, stored.get(0).content.contains("\"Title\":\"Exam\""));
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("Exam"));

        // the admin's long press on the newest notice, then "delete"
        list.measure(0, 0);
        // Layout gives the list a child at position 0 to pass to the long-press listener.
        list.layout(0, 0, 480, 2000);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Deleting the newest notice leaves only the preloaded one, whose server id is "1".
        untilValue(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.messages.notices.notices(group).size());
        assertEquals("1", server.messages.notices.notices(group).get(0).id);
    }

    /**
     * Depth-first with each parent before its children, so fields come out in layout order.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the given text, or
     * null; untilValue retries while it is null.
     */
    private static View containing(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = containing(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
