package com.dalsalix.messenger.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.tencent.smtt.sdk.WebView;

/**
 * Helpers of the web page screen.
 */
public class WebUtils {

    /**
     * Hook for a red packet script on finished pages. The app ships no such script, so no page
     * gets one injected.
     */
    public static void injectRedPacketScript(WebView webView, Handler handler, String url) {
    }

    /**
     * Opens the url with the app that handles it. Returns false when none does.
     */
    public static boolean openViewIntent(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
