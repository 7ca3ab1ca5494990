// Stand-in for the Weex SDK: the dom manager; with no renderer there is no page dom and no layout
// pass, so no dom context is known and relayout messages are dropped.
package com.taobao.weex.dom;

public class WXDomManager {

    public DOMActionContext getDomContext(String instanceId) {
        return null;
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return true;
    }
}
