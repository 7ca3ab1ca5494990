// Stand-in for the Weex SDK: the textarea component (a multi-line EditText).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class Textarea extends WXComponent<EditText> {

    public Textarea(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        // isLazy is ignored here; Weex hands it to its base component.
        super(instance, dom, parent);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        EditText editText = new EditText(context);
        editText.setSingleLine(false);
        return editText;
    }
}
