// Stand-in for the Weex SDK (not served by any registry): no renderer, nothing is rendered.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXComponent {
    protected final WXSDKInstance instance;
    protected final WXDomObject node;
    protected final WXVContainer parent;

    public WXComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        this.instance = instance;
        this.node = node;
        this.parent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent, int type) {
        this(instance, node, parent);
    }

    protected abstract View initComponentHostView(Context context);
}
