/*
 * Receives WeChat payment results. onCreate passes the launching intent to the SDK, which calls
 * onResp. onResp maps the response to a status string with PayUtils, shows a matching toast and
 * debug log, posts the status as a PayResultEvent through AccountHolder.getCurrent(), and closes.
 */
package com.dalsalix.xmpp.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.dalsalix.messenger.ui.BaseAct;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.AccountHolder;
import unnamed.DebugLog;
import unnamed.OrderEvents;
import unnamed.PayUtils;

public class WXPayEntryActivity extends BaseAct implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onResp(BaseResp paramBaseResp) {
        // Comparisons are case-sensitive, so the strings must match PayUtils exactly; an unmatched
        // status gets no toast but is still posted.
        String status = PayUtils.wechatResultStatus(paramBaseResp);
        if (status.equals("pay_success")) {
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(this, "支付成功", 0).show();
            DebugLog.logDebug("4001");
        } else if (status.equals("PAY_FAIL")) {
            Toast.makeText(this, "支付失败", 0).show();
            DebugLog.logDebug("4002");
        } else if (status.equals("pay_cancel")) {
            Toast.makeText(this, "支付取消", 0).show();
            DebugLog.logDebug("4003");
        }
        // The event is posted for every status, including unmatched ones.
        OrderEvents.PayResultEvent paied = new OrderEvents.PayResultEvent(status);
        AccountHolder.getCurrent().post(paied);
        //处理结束
        finish();
    }

    @Override
    public void onReq(BaseReq paramBaseReq) {
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }
}
