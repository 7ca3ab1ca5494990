/*
 * A Textarea component that adds a script-callable getTextLineInfo method, which reports the host
 * view's line count as JSON.
 */
package com.dravilor.android.weex.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.Textarea;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;

public class WeexTextarea extends Textarea {

    public WeexTextarea(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean lazy) {
        super(instance, node, parent, lazy);
    }

    /**
     * With uiThread = false the method runs off the UI thread.
     */
    @JSMethod(uiThread = false, alias = "getTextLineInfo")
    public void getTextLineInfo(JSCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // If reading the line count throws, the result stays empty.
            int line = getHostView().getLineCount();
            result.put("lines", line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is invoked in every case, with "{}" when the line count could not be read.
        callback.invoke(result.toString());
    }
}
