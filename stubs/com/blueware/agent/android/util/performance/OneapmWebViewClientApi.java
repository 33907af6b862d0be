// Stand-in for the OneAPM agent (not served by any registry), a byte-code hook: plain pass-through.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public interface OneapmWebViewClientApi {
    /** Whether the monitor handles the url itself. */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onPageFinished(WebView webView, String url);
}
