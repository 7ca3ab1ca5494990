// Stand-in for the Weex SDK: holder of a component class and its creator, which registers it (with
// no renderer, no component is created from it).
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

public class SimpleComponentHolder {

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
    }
}
