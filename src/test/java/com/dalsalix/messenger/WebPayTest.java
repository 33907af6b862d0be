/*
 * Walks the education-fee flow against the server's home API. An order is added for the signed-in
 * account and reached in one of two ways: from the fees entry on the apps tab, or from a pay link
 * pushed into a chat. Either way it is followed to the pay screen. The first test pays through
 * Alipay and checks what the server recorded for the order. The second checks the order detail
 * screen's fields and its pay button.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.educationPayment.OrderPayAct;
import com.dalsalix.messenger.educationPayment.OrderProfileAct;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.HomeApi;
import server.StandInServer;

/** Web pages and their bridge, Weex pages, education fees and the WeChat callbacks. */
public class WebPayTest extends AppTestBase {

    @Test
    public void unpaidOrderIsListedCheckedAndPaidThroughAlipayWhichAnswersUnpaid() throws Exception {
        StandInServer.Account me = server.addAccount("13800000701", "pw");
        HomeApi.Order order = server.home.addOrder(me, "5001", "Xiao Ming", "Class 1", "Books", 120.5);
        // An order for another account, which must not appear in this user's list.
        server.home.addOrder(server.addAccount("13800000702", "pw"), "5002", "Other", "Class 2", "Bus", 80);
        // The fees app, at index 0 of the apps tab and opened below.
        server.home.addApp("教育收费", "缴费", "Fees", "fee", "http://fees.example/index", "", false);
        Activity main = HomeTest.signedInAtMain(me, this);

        Activity list = start(fromAppsTab(main, 0));
        assertEquals(EducationPayControllerAct.class, list.getClass());
        final ListView rows = (ListView) list.findViewById(R.id.payList);
        // Counts data rows only, headers and footers subtracted, so 1 means this account's one
        // order and not the other's.
        assertTrue("listed", until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1));
        // Position getHeaderViewsCount() is the first data row.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();

        Intent payIntent = awaitStarted(10000);
        assertEquals(OrderPayAct.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(order.orderNo, payIntent.getStringExtra("orderNo"));
        final Activity pay = start(payIntent);
        // The fee line is filled in once the order's pay details have loaded.
        assertTrue("fees shown", until(() -> "无手续费".equals(((android.widget.TextView) pay.findViewById(R.id.opTvAliCost)).getText().toString())));
        pay.findViewById(R.id.opCbxAli).performClick();
        pay.findViewById(R.id.opFinalPay).performClick();

        // The pay screen finishes once the Alipay channel has answered.
        assertTrue("channel answered", until(pay::isFinishing));
        assertEquals("支付已取消！", ShadowToast.getTextOfLatestToast());
        // What the server recorded: trade ids cleared once, a single pay request "2/300/", and
        // status still 1.
        assertEquals(1, order.tradeIdsCleared);
        assertEquals(Arrays.asList("2/300/"), order.payRequests);
        assertEquals("still unpaid", 1, order.status);
    }

    @Test
    public void payLinkTappedInAChatOpensTheOrderDetail() throws Exception {
        StandInServer.Account me = server.addAccount("13800000703", "pw");
        HomeApi.Order order = server.home.addOrder(me, "5003", "Xiao Hong", "Class 3", "Uniform", 88.5);
        Activity main = signedInAtMain(me);
        // Waits until the app is connected and registered on IM, so the pushed message below has a
        // receiver.
        untilValue(() -> server.im().connectedCount() > 0 && !server.imRegistrations().isEmpty());
        String url = "https://pay.example/pay/index.html?studentId=5003&orderNo=" + order.orderNo
                + "&studentOrderId=" + order.studentOrderId;
        // A body-type 3 packet carrying a URL card; the link holds the order's number and student
        // order id.
        PIMEMessage.Packet packet = server.messages.addMessage(server.addAccount("13800000704", "pw").jid, me.jid, 3,
                PIMEMessage.BodyURL.newBuilder().setTitle("Uniform fee").setSummary("by Friday").setUrl(url).build());
        // The first answer to the push must report isReply.
        assertTrue(server.imPush("notifyMessage", packet.toByteArray()).get(0).isReply());

        // The main window's first fragment holds the chat list.
        ListView chats = (ListView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.chat_list_v);
        View row = untilValue(() -> {
            // The list creates row views only when measured and laid out, here at 480 by 2000
            // pixels, so this repeats on each try until the chat shows.
            chats.measure(0, 0);
            chats.layout(0, 0, 480, 2000);
            return Pages.withText(chats, "Uniform fee");
        });
        ((View) row.getParent().getParent().getParent()).performClick();
        Activity chat = follow(2000);
        // Waits for the URL card in the chat's message list.
        View link = untilValue(() -> Pages.withText(chat.findViewById(R.id.list), "Uniform fee"));
        while (link.getId() != R.id.content) link = (View) link.getParent();
        // The click goes to the card's ancestor with id content, found by climbing up from the
        // title text.
        link.performClick();

        Intent open = awaitStarted(5000);
        assertEquals(OrderProfileAct.class.getName(), open.getComponent().getClassName());
        Activity detail = start(open);
        TextView state = (TextView) detail.findViewById(R.id.opStatus);
        assertTrue("shown", until(() -> "等待家长缴费".equals(state.getText().toString())));
        assertEquals("Uniform", ((TextView) detail.findViewById(R.id.opFeeName)).getText().toString());
        // The amount is shown as the ¥ sign, a space and 88.5.
        assertEquals("\u00a5 88.5", ((TextView) detail.findViewById(R.id.opAmount)).getText().toString());
        View item = ((android.view.ViewGroup) detail.findViewById(R.id.opDetailLinear)).getChildAt(0);
        assertEquals("Uniform", ((TextView) item.findViewById(R.id.tv_order_charge_name)).getText().toString());
        assertEquals("88.5元", ((TextView) item.findViewById(R.id.tv_order_charge_money)).getText().toString());
        TextView pay = (TextView) detail.findViewById(R.id.opPayBtn);
        // The pay button must be shown, enabled and carry that text before it is tapped.
        assertTrue("pay button", pay.isShown() && pay.isEnabled() && "缴费".equals(pay.getText().toString()));

        pay.performClick();
        Intent payIntent = awaitStarted(10000);
        assertEquals(OrderPayAct.class.getName(), payIntent.getComponent().getClassName());
        // The pay screen receives the amount as the string "88.5".
        assertEquals("88.5", payIntent.getStringExtra("tradeAmount"));
    }
}
