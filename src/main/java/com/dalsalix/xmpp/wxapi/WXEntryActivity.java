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
        // Any result code other than OK, user-cancel or auth-denied falls through the switch
        // below, so the activity stays open and no failure is reported.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    public void onReq(BaseReq paramBaseReq) {
    }

    public void onResp(BaseResp baseResp) {
        // On OK the activity closes only for a share response or an auth response whose state
        // matches; cancel and denied always close it.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://0
                if (baseResp instanceof SendMessageToWX.Resp){
                    ToastAlone.showToast("微信分享成功");
                    finish();
                }

                // Auth results are acted on only when a login was started with a state value. A
                // missing or mismatched state leaves the code unused and the activity open.
                if (baseResp instanceof SendAuth.Resp && !TextUtils.isEmpty(WeChatHelper.authState)) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;

                    if (WeChatHelper.authState.equals(authResp.state)) {
                        WeChatHelper.getInstance(this).requestAccessToken(authResp.code);
                        finish();
                    }
                }
                break;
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
        }
    }
}
