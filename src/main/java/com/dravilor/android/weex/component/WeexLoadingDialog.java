/*
 * A Weex component that shows a loading view. The host view is inflated from the loading layout
 * with the default message "请稍等". The "text" prop then replaces that message.
 */
package com.dravilor.android.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dravilor.android.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WeexLoadingDialog extends WXComponent<View> {

    public WeexLoadingDialog(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        View view = View.inflate(context,
                R.layout.weex_loading_dialog,
                null);
        // The default message stays until the script sets the text prop.
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText("请稍等");
        return view;
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        TextView message = (TextView) getHostView().findViewById(R.id.message);
        // String concatenation turns a null prop into the text "null".
        message.setText("" + text);
    }
}
