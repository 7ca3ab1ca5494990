// Stand-in for the Weex SDK: base of native components. With no renderer, no component is built
// here, so no host view exists (getHostView is null and host clicks never come) and properties are
// left to the components' own setProperty.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXDomObject domObject;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.domObject = dom;
    }

    protected abstract T initComponentHostView(Context context);

    /** Sets the property key; false when the component has no setter for it. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    protected void setHostLayoutParams(T view, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp : new FrameLayout.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public T getHostView() {
        return null;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance == null ? null : instance.getInstanceId();
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public WXDomObject getDomObject() {
        return domObject;
    }

    public String getRef() {
        return domObject == null ? null : domObject.getRef();
    }

    public void addClickListener(OnClickListener listener) {
    }

    public void removeClickListener(OnClickListener listener) {
    }

    public void onActivityDestroy() {
    }

    public interface OnClickListener {
        void onHostViewClick();
    }
}
