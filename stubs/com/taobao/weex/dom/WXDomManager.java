// Stand-in for the Weex SDK: the dom manager; the stand-in runs no layout pass, so relayout
// messages are dropped and page doms are only known once put here.
package com.taobao.weex.dom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXDomManager {
    private final Map<String, DOMActionContext> contexts = new ConcurrentHashMap<>();

    public DOMActionContext getDomContext(String instanceId) {
        return instanceId == null ? null : contexts.get(instanceId);
    }

    public void putDomContext(String instanceId, DOMActionContext context) {
        contexts.put(instanceId, context);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return true;
    }
}
