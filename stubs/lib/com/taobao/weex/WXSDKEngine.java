/* Stand-in for the Weex SDK (com.taobao.weex): the engine's module registry. There is no JS
 * runtime here; registerModule records the module class under its name, and a WXSDKInstance creates
 * the module from it when its page calls the module. */
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<String, Class<? extends WXModule>>();

    private WXSDKEngine() {
    }

    public static synchronized boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleClass == null) {
            return false;
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    static synchronized Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }
}
