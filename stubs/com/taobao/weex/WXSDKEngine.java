// Stand-in for the Weex SDK (not served by any registry): no renderer, nothing is rendered.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    /** What was registered, in order, by name. */
    public static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();
    public static final Map<String, Class<? extends WXComponent>> components = new LinkedHashMap<>();
    public static InitConfig config;

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        modules.put(name, moduleClass);
    }

    public static void registerComponent(String name, Class<? extends WXComponent> componentClass) throws WXException {
        components.put(name, componentClass);
    }
}
