// Stand-in for the WeChat SDK (not served by any registry): a phone without WeChat; any request
// is answered as cancelled by the user, never as success.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Sends a request; its answer arrives later through the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands an answer carried by the entry activity's intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
