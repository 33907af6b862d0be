package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.educationPayment.OrderPayAct;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.HomeApi;
import server.StandInServer;

/** H3-H6: web pages and their bridge, Weex pages, education fees and the WeChat callbacks. */
public class WebPayTest extends AppTestBase {

    @Test
    public void unpaidOrderIsListedCheckedAndPaidThroughAlipayWhichAnswersUnpaid() throws Exception {
        StandInServer.Account me = server.addAccount("13800000701", "pw");
        HomeApi.Order order = server.home.addOrder(me, "5001", "Xiao Ming", "Class 1", "Books", 120.5);
        server.home.addOrder(server.addAccount("13800000702", "pw"), "5002", "Other", "Class 2", "Bus", 80);
        HomeTest.signedInAtMain(me, this);

        Activity list = start(new Intent(app(), EducationPayControllerAct.class));
        final ListView rows = (ListView) list.findViewById(R.id.payList);
        assertTrue("listed", until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1));
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();

        Intent payIntent = awaitStarted(10000);
        assertEquals(OrderPayAct.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(order.orderNo, payIntent.getStringExtra("orderNo"));
        final Activity pay = start(payIntent);
        assertTrue("fees shown", until(() -> "无手续费".equals(((android.widget.TextView) pay.findViewById(R.id.opTvAliCost)).getText().toString())));
        pay.findViewById(R.id.opCbxAli).performClick();
        pay.findViewById(R.id.opFinalPay).performClick();

        assertTrue("channel answered", until(pay::isFinishing));
        assertEquals("支付已取消！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.tradeIdsCleared);
        assertEquals(Arrays.asList("2/300/"), order.payRequests);
        assertEquals("still unpaid", 1, order.status);
    }
}
