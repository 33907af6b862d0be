package com.dalsalix.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalix.messenger.web.WebJsBridge;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** What a test does in the app's place: the login page's part, the server's API, finding views by text. */
final class Pages {

    private static final ExecutorService PAGE_THREAD = Executors.newSingleThreadExecutor();

    private Pages() {
    }

    /** The JavaScript interface that WebViewActivity added to its page as "JavaScriptInterface". */
    static WebJsBridge bridge(Activity web) throws Exception {
        Field f = web.getClass().getDeclaredField("webView");
        f.setAccessible(true);
        android.webkit.WebView system = (android.webkit.WebView) ((WebView) f.get(web)).getView();
        return (WebJsBridge) shadowOf(system).getJavascriptInterface("JavaScriptInterface");
    }

    /** Runs a call of the page's script on a thread of its own, as the WebView's bridge thread does. */
    static <T> T onPage(Callable<T> call) throws Exception {
        return PAGE_THREAD.submit(call).get();
    }

    /** POSTs a form to the server, as the page's script does; returns the JSON answer. */
    static JSONObject post(String baseUrl, String path, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new JSONObject(new String(b.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** The first visible view under root showing exactly text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
