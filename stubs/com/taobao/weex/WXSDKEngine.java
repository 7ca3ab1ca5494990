// Stand-in for the Weex SDK's engine: no JS runtime. It keeps the adapters (InitConfig) and the
// registered services; module, component and dom object registrations are checked and accepted,
// with no JS to call them.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.bridge.WXServiceManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

/**
 * Only initialize keeps state here, the application and the config; the register methods check for
 * null and return true but record nothing, unlike Weex, which stores modules and components so its
 * JS runtime can reach them.
 */
public class WXSDKEngine {

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        return registerComponent(clazz, appendTree, type);
    }

    public static boolean registerComponent(Class<? extends WXComponent> clazz, boolean appendTree, String... names) throws WXException {
        if (clazz == null || names == null) {
            throw new WXException("component class or name is null");
        }
        return true;
    }

    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names) throws WXException {
        if (holder == null || names == null) {
            throw new WXException("component holder or name is null");
        }
        return true;
    }

    public static boolean registerDomObject(String type, Class<? extends WXDomObject> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("dom type or class is null");
        }
        return true;
    }

    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        return WXServiceManager.registerService(name, serviceScript, options);
    }
}
