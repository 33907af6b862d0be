// Stand-in for the WeChat SDK (not served by any registry): a phone without WeChat; any request
// is answered as cancelled by the user, never as success.
package com.tencent.mm.sdk.modelmsg;

/** A shared web page. */
public class WXWebpageObject {
    public String webpageUrl;
}
