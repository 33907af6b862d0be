// Stand-in for the WeChat SDK (not served by any registry): a phone without WeChat; any request
// is answered as cancelled by the user, never as success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
