/*
 * Completes WeChat sign-in by binding. The WeChat open id, access token, third-party type and app
 * id are encoded into the public static bindPayload, and a web page for bind registration is then
 * opened. Only the page address goes into the Intent; the payload stays in the static field.
 */
package com.dalsalix.messenger.ui.account;

import android.content.Intent;

import com.dalsalix.messenger.web.WebViewActivity;

import java.util.HashMap;

import unnamed.ServerConfigHolder;
import unnamed.StringUtils;

/**
 * @className: IMESignInWindowControllerFlavor
 * @classDescription: 登录界面
 */
public class IMESignInWindowControllerFlavor extends IMESignInWindowController {

    public static String bindPayload;

    @Override
    public void bindThirdParty(String appId, String access_token, String openid, String cookie, int thirdType) {
        HashMap<String, Object> pks = new HashMap<>();
        pks.put("imeOpenId", openid);
        pks.put("imeAccessToken", access_token);
        pks.put("imeThirdType", thirdType);
        pks.put("appId", appId);

        bindPayload = StringUtils.encodeMap(pks);

        String url = String.format("%s%s", ServerConfigHolder.getConfig().getWebUrl(),"?area=linyi&bind=wx&entry=regist&isNav=1");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("link_url", url);
        startActivity(intent);
    }
}
