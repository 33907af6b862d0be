// Stand-in for the OneAPM agent (not served by any registry), a byte-code hook: plain pass-through.
// The "adapter" is the WebView itself.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapterFactory {
    public static WebView newWebViewAdapter(WebView webView) {
        return webView;
    }
}
