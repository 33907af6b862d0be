/*
 * Send-panel plugin that, as soon as setJid receives a chat address, builds a fixed payment-notice
 * JSON body and queues it as an outgoing message of content type text/payment. The body has the
 * shape {"data": {title, time, bottomTitle, items: {title, sum, startTime, endTime, method,
 * student, remarks}}}, and the sending itself runs on the shared ApplicationC.executor through
 * SendPaymentTask.
 */
package com.dalsalix.messenger.message.sendpanel.plugins;

import android.graphics.drawable.Drawable;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.message.OutgoingMessage;

import org.json.JSONObject;

public class PaymentPluginInteractFragment extends PanelPluginFragment {

    @Override
    public String getTitle() {
        return "缴费";
    }

    public void sendPaymentNotice(String jid) {
        JSONObject data = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "缴费通知");
            jsonObject.put("time", "2016-09-13");
            jsonObject.put("bottomTitle", "查看详情");

            JSONObject itemsJsonObject = new JSONObject();
            itemsJsonObject.put("title","秋季学杂费");
            itemsJsonObject.put("sum","￥200");
            itemsJsonObject.put("startTime","2016-09-01");
            itemsJsonObject.put("endTime","2016-09-30");
            itemsJsonObject.put("method","网上缴费/自助缴费");
            itemsJsonObject.put("student","张三");
            itemsJsonObject.put("remarks","");
            jsonObject.put("items",itemsJsonObject);

            data.put("data",jsonObject);
        } catch (Exception e) {
            // A failure is only printed and the message is still sent with whatever data holds,
            // which is {} if the inner object was never attached.
            e.printStackTrace();
        }
        String body = data.toString();
        final OutgoingMessage outgoingMessage = new OutgoingMessage();
        // The recipient comes from the jid field, not the parameter, so setJid must store the
        // field before calling this method.
        outgoingMessage.toJid = this.jid;
        outgoingMessage.body = body;
        outgoingMessage.contentType = "text/payment";
        ApplicationC.executor.execute(new SendPaymentTask(this, outgoingMessage));
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
        // Each call to setJid sends one more notice.
        sendPaymentNotice(jid);
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(R.drawable.ic_app_panel_personal_card_normal);
    }
}
