// Stand-in for the OneAPM agent (not served by any registry), a byte-code hook: plain pass-through.
// It never handles a url and measures nothing.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi {
    public static OneapmWebViewClientApi newApi(WebView webView) {
        return new OneapmWebViewClientApiImpl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }
}
