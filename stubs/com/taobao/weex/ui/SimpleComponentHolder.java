// Stand-in for the Weex SDK: holder of a component class and its creator (by default the class's
// (instance, dom, parent) or (instance, dom, parent, lazy) constructor).
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SimpleComponentHolder implements IFComponentHolder {
    private final Class<? extends WXComponent> clazz;
    private final ComponentCreator creator;

    public SimpleComponentHolder(Class<? extends WXComponent> clazz) {
        this(clazz, new ClazzComponentCreator(clazz));
    }

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
        this.clazz = clazz;
        this.creator = creator;
    }

    public Class<? extends WXComponent> getComponentClass() {
        return clazz;
    }

    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws Exception {
        return creator.createInstance(instance, node, parent);
    }

    static class ClazzComponentCreator implements ComponentCreator {
        private final Class<? extends WXComponent> clazz;

        ClazzComponentCreator(Class<? extends WXComponent> clazz) {
            this.clazz = clazz;
        }

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            try {
                Constructor<? extends WXComponent> c = clazz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class);
                return c.newInstance(instance, node, parent);
            } catch (NoSuchMethodException e) {
                try {
                    Constructor<? extends WXComponent> c = clazz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class, boolean.class);
                    return c.newInstance(instance, node, parent, false);
                } catch (NoSuchMethodException e2) {
                    throw new InstantiationException("no component constructor in " + clazz.getName());
                }
            }
        }
    }
}
