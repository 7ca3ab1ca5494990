// Stand-in for the Weex SDK: creates the component registered under a type.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public interface IFComponentHolder {
    WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws Exception;
}
