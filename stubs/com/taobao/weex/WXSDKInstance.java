// Stand-in for the Weex SDK (not served by any registry): no renderer, nothing is rendered.
// The callers use the SDK's shortened member names (a, b, x, y, z, A, B).
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    /** Error code passed to onException: this build has no Weex renderer. */
    public static final String ERR_NO_RENDERER = "no_renderer";

    private IWXRenderListener listener;

    public WXSDKInstance(Context context) {
    }

    /** Registers the render listener. */
    public void a(IWXRenderListener renderListener) {
        this.listener = renderListener;
    }

    /** Renders a page by url: nothing can be rendered, so the listener gets onException. */
    public void b(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy strategy) {
        if (listener != null) {
            listener.onException(this, ERR_NO_RENDERER, "Weex rendering is not available: " + url);
        }
    }

    /** Sends a page event (onResume, onBack, ...): there is no page to receive it. */
    public void a(String eventName, Map<String, Object> params) {
    }

    /** Activity start. */
    public void x() {
    }

    /** Activity pause. */
    public void y() {
    }

    /** Activity resume. */
    public void z() {
    }

    /** Activity stop. */
    public void A() {
    }

    /** Activity destroy. */
    public void B() {
        listener = null;
    }
}
