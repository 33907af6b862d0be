// Stand-in for the Weex SDK (not served by any registry): no renderer, nothing is rendered.
package com.taobao.weex.common;

/** Base of the modules the app registers; their methods are called by pages, of which none run here. */
public abstract class WXModule {
}
