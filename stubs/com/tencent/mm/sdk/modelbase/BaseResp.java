// Stand-in for the WeChat SDK (not served by any registry): a phone without WeChat; any request
// is answered as cancelled by the user, never as success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** What kind of request this answers. */
    public abstract int getType();
}
