// Stand-in for the app's Weex input component as shipped with its Weex SDK build: a single-line EditText.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class KaiWXInput extends WXComponent<EditText> {

    public KaiWXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        return editText;
    }
}
