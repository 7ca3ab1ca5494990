// Stand-in for the Weex SDK: the dom of one page instance.
package com.taobao.weex.dom;

public interface DOMActionContext {
    WXDomObject getDomByRef(String ref);

    void markDirty();
}
