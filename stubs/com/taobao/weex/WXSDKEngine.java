// Stand-in for the Weex SDK's engine: no JS runtime. It keeps the adapters, the registered modules,
// components, dom objects and services, creates registered components, and calls module methods
// (the app's own module code, one module object per page) by name.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXServiceManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, IFComponentHolder> components = new HashMap<>();
    private static final Map<String, Class<? extends WXDomObject>> domObjects = new HashMap<>();
    private static boolean initialized;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.d().setInitConfig(config);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(name, moduleClass, false);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, type);
    }

    public static boolean registerComponent(Class<? extends WXComponent> clazz, boolean appendTree, String... names) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, names);
    }

    public static boolean registerComponent(IFComponentHolder holder, boolean appendTree, String... names) throws WXException {
        if (holder == null || names == null) {
            throw new WXException("component holder or name is null");
        }
        for (String name : names) {
            components.put(name, holder);
        }
        return true;
    }

    public static boolean registerDomObject(String type, Class<? extends WXDomObject> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("dom type or class is null");
        }
        domObjects.put(type, clazz);
        return true;
    }

    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        return WXServiceManager.registerService(name, serviceScript, options);
    }

    public static Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }

    public static IFComponentHolder getComponent(String type) {
        return components.get(type);
    }

    /**
     * Builds the registered component of this type for the instance: its dom object (the registered
     * class, else a plain one) gets the attributes, the host view is created and every attribute is
     * set through the component's setProperty.
     */
    public static WXComponent createComponent(WXSDKInstance instance, String type, Map<String, Object> attrs, WXVContainer parent) throws Exception {
        IFComponentHolder holder = components.get(type);
        if (holder == null) {
            throw new WXException("component not registered: " + type);
        }
        Class<? extends WXDomObject> domClass = domObjects.get(type);
        WXDomObject dom = domClass != null ? domClass.newInstance() : new WXDomObject();
        dom.setType(type);
        if (attrs != null) {
            dom.getAttrs().putAll(attrs);
        }
        WXComponent component = holder.createInstance(instance, dom, parent);
        component.createView();
        if (attrs != null) {
            for (Map.Entry<String, Object> e : attrs.entrySet()) {
                component.updateProperty(e.getKey(), e.getValue());
            }
        }
        return component;
    }

    /**
     * Calls a module method as the JS side would: a new module object bound to the instance, the
     * method found by its name or its @JSMethod alias.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, Object... args) throws Exception {
        WXModule module = instance.getModule(moduleName);
        if (module == null) {
            throw new WXException("module not registered: " + moduleName);
        }
        for (Method m : module.getClass().getMethods()) {
            JSMethod jsMethod = m.getAnnotation(JSMethod.class);
            if (jsMethod == null) continue;
            String name = JSMethod.NOT_SET.equals(jsMethod.alias()) ? m.getName() : jsMethod.alias();
            if (name.equals(methodName) && m.getParameterTypes().length == (args == null ? 0 : args.length)) {
                return m.invoke(module, args);
            }
        }
        throw new WXException("method not found: " + moduleName + "." + methodName);
    }
}
