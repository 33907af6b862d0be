// Stand-in for the Weex SDK (not served by any registry): no renderer, nothing is rendered.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
