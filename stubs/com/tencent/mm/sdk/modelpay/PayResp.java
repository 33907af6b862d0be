// Stand-in for the WeChat SDK (not served by any registry): a phone without WeChat; any request
// is answered as cancelled by the user, never as success.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The type the app's pay handler checks for a pay response. */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
