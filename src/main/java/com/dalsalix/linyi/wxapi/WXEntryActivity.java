/*
 * Activity that the WeChat SDK opens to deliver share and auth results. onCreate builds the API
 * object and passes the launching intent to handleIntent, which calls onResp with this activity as
 * handler. onResp branches on error code and response type: share results show a toast, and auth
 * results go to WeChatHelper as a token request or a login failure. The activity finishes in every
 * case except an OK response of some other type.
 */
package com.dalsalix.linyi.wxapi;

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
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The share and auth results call finish() once handled. A mismatched auth
                // state reports a login failure and closes the activity.
                if (resp instanceof SendMessageToWX.Resp){
                	ToastAlone.showToast("微信分享成功");
                	finish();
                }else if (resp instanceof SendAuth.Resp){
               	 // The returned state must equal the state stored in WeChatHelper before the code
               	 // is exchanged for a token; an empty stored state counts as a mismatch.
               	 if (!TextUtils.isEmpty(WeChatHelper.authState)
            				&& WeChatHelper.authState.equals(((SendAuth.Resp)resp).state)){
               		WeChatHelper.getInstance(this).requestAccessToken(((SendAuth.Resp) resp).code);
               		finish();
               	 } else {
               		WeChatHelper.getInstance(this).notifyLoginFailure("微信鉴权失败");
               		finish();
               	 }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp instanceof SendMessageToWX.Resp){
                	ToastAlone.showToast("取消操作");
               }
                 // Cancelling auth is reported as a login failure, while cancelling a share only
                 // shows a toast.
                 if (resp instanceof SendAuth.Resp){
                	WeChatHelper.getInstance(this).notifyLoginFailure("取消登录");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
               // A denied share shows a toast and a denied auth reports a failure; other response
               // types only close the activity.
               if(resp instanceof SendMessageToWX.Resp){
            	   ToastAlone.showToast("微信分享失败");
               }
               if(resp instanceof SendAuth.Resp){
            	   WeChatHelper.getInstance(this).notifyLoginFailure("微信鉴权失败");
               }
               finish();
               break;
            // Other error codes report a login failure for auth responses and close the activity.
            default:
                if (resp instanceof SendAuth.Resp){
                	WeChatHelper.getInstance(this).notifyLoginFailure("微信鉴权失败");
                }
                finish();
                break;
        }
    }
}
