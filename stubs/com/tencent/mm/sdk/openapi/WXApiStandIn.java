// Stand-in for the WeChat SDK (not served by any registry): a phone without WeChat; any request
// is answered as cancelled by the user, never as success.
// Like the real app, the answer comes back by starting <package>.wxapi.WXEntryActivity (sign-in)
// or <package>.wxapi.WXPayEntryActivity (pay), whose handleIntent delivers it to onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Unlike the real SDK, which hands requests to the installed WeChat app, sendReq here starts the
 * app's own wxapi entry activity directly, and handleIntent always answers with ERR_USER_CANCEL,
 * never a sign-in code or a paid order.
 */
class WXApiStandIn implements IWXAPI {
    static final String EXTRA_RESP = "wx_standin_resp";
    static final String EXTRA_STATE = "wx_standin_state";

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return false;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent();
        if (req instanceof SendAuth.Req) {
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtra(EXTRA_RESP, "auth");
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof PayReq) {
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_RESP, "pay");
        } else {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String kind = intent.getStringExtra(EXTRA_RESP);
        BaseResp resp;
        if ("auth".equals(kind)) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else if ("pay".equals(kind)) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        handler.onResp(resp);
        return true;
    }
}
