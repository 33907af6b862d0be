/*
 * Receives the results the WeChat SDK returns after a share or a login started elsewhere in the
 * app. onCreate builds the API object and passes the launching intent to handleIntent, with this
 * activity as the event handler, which leads to onResp. onResp branches first on the result code
 * and then on the response type. Share responses show a toast. Auth responses either send their
 * code to WeChatHelper for a token request or report a login failure to it. The auth check reads
 * the static WeChatHelper.authState.
 */
package com.dalsalix.xmpp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsalix.messenger.utils.ToastAlone;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.WeChatHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Passing this as the handler makes the SDK call onReq or onResp here with the response
        // carried in the launching intent.
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests are ignored; only responses are acted on.
     */
    public void onReq(BaseReq paramBaseReq) {
    }

    public void onResp(BaseResp baseResp) {
        // On OK the activity closes for a share or an auth response; any other result code closes it.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://0
                if (baseResp instanceof SendMessageToWX.Resp){
                    ToastAlone.showToast("微信分享成功");
                    finish();
                }

                // An auth code is exchanged only when its state equals the one the login started
                // with. A missing or mismatched state reports a login failure.
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;

                    // isEmpty runs first, so a null authState fails the login instead of throwing,
                    // and a null response state fails equals.
                    if (!TextUtils.isEmpty(WeChatHelper.authState) && WeChatHelper.authState.equals(authResp.state)) {
                        // finish() below runs as soon as this call returns.
                        WeChatHelper.getInstance(this).requestAccessToken(authResp.code);
                    } else {
                        WeChatHelper.getInstance(this).notifyLoginFailure("微信鉴权失败");
                    }
                    finish();
                }
                break;
            // A cancelled share gets a toast, and a cancelled login is reported to WeChatHelper as
            // a failure.
            case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                if (baseResp instanceof SendMessageToWX.Resp) {
                    ToastAlone.showToast("取消操作");
                }
                if (baseResp instanceof SendAuth.Resp) {
                    WeChatHelper.getInstance(this).notifyLoginFailure("取消登录");
                }
                finish();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
                if (baseResp instanceof SendMessageToWX.Resp) {
                    ToastAlone.showToast("微信分享失败");
                }
                if (baseResp instanceof SendAuth.Resp) {
                    WeChatHelper.getInstance(this).notifyLoginFailure("微信鉴权失败");
                }
                finish();
                break;
            // Any other result code reports a login failure for auth responses; a share response
            // closes with no toast.
            default:
                if (baseResp instanceof SendAuth.Resp) {
                    WeChatHelper.getInstance(this).notifyLoginFailure("微信鉴权失败");
                }
                finish();
                break;
        }
    }
}
